package jzt.erp.middleware.basis.contracts.entity.business;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;

import lombok.Data;

/**
 * A business rule: its number (the BusyRuleConfig field name), category, default value and the
 * values it may take.
 */
@Data
@Entity
public class BusinessRule {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String ruleNo;
    private String ruleName;
    private String categoryName;
    private String description;
    private String ruleDefaultValue;
    @OneToOne(mappedBy = "businessRule", cascade = CascadeType.ALL, orphanRemoval = true)
    private BusinessRuleValue ruleValues;
}

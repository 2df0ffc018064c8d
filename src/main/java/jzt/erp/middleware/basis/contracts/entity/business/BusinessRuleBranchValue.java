package jzt.erp.middleware.basis.contracts.entity.business;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * The value of one business rule under one branch config (fk is the config's pk).
 */
@Data
@Entity
public class BusinessRuleBranchValue {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private Long fk;
    private String ruleNo;
    private String ruleValue;
}

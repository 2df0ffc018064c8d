package jzt.erp.middleware.basis.contracts.entity.business;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * A branch's business rule configuration; its pk is the fk of the branch's rule values.
 */
@Data
@Entity
public class BusinessRuleConfig {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String branchName;
}

/*
 * Maps cust_fixture with all four keys; CustFixtureInfo reads and writes the same rows with only
 * branchId and custId.
 */
package jzt.erp.middleware.basis.contracts.entity.cust;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A customer's fixture record; the same record as CustFixtureInfo.
 */
@Data
@Entity
@Table(name = "cust_fixture")
public class CustFixtureEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String custId;
    private String ouId;
    private String usageId;
}

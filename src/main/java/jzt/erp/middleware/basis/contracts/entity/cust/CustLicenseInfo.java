/*
 * Two-key mapping of cust_license; rows saved through it carry no ouId or usageId.
 */
package jzt.erp.middleware.basis.contracts.entity.cust;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A customer's licence; the same record as CustLicEntity.
 */
@Data
@Entity
@Table(name = "cust_license")
public class CustLicenseInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String custId;
}

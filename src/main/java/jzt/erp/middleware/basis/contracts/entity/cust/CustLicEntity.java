/*
 * Maps cust_license with all four keys; CustLicenseInfo shares the table but maps only branchId
 * and custId.
 */
package jzt.erp.middleware.basis.contracts.entity.cust;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A customer's licence; the same record as CustLicenseInfo.
 */
@Data
@Entity
@Table(name = "cust_license")
public class CustLicEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String custId;
    private String ouId;
    private String usageId;
}

/*
 * Credit record of one customer in one branch; branchId and custId are plain columns, and nothing
 * here keeps them unique.
 */
package jzt.erp.middleware.basis.contracts.entity.cust;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * A customer's credit record.
 */
@Data
@Entity
public class CustCreditInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String custId;
}

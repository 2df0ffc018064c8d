/*
 * Two-key mapping of cust_contact_way; an insert through it leaves ouId and usageId unset, since
 * only CustConWayEntity maps them.
 */
package jzt.erp.middleware.basis.contracts.entity.cust;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A customer's contact way; the same record as CustConWayEntity.
 */
@Data
@Entity
@Table(name = "cust_contact_way")
public class CustContactWayInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String custId;
}

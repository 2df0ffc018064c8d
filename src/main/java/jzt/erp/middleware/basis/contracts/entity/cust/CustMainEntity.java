/*
 * Writable mapping of cust_main with the four keys, custCenterId and isAllocate; CustMainInfo and
 * CommonCustInfo read the same rows with other sets of columns.
 */
package jzt.erp.middleware.basis.contracts.entity.cust;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A customer under its four keys (branch, customer, OU, usage); the same record as CustMainInfo.
 */
@Data
@Entity
@Table(name = "cust_main")
public class CustMainEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String custId;
    private String ouId;
    private String usageId;
    private String custNo;
    private String custName;
    private String custCenterId;
    private Integer deleteFlag;
    private Integer isAllocate;
    /**
     * Nothing in this class fills lastModifyTime; it is saved as the caller set it.
     */
    private Date lastModifyTime;
}

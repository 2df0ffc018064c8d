/*
 * Branch-level mapping of cust_main that adds partnerTypeId and isActive but leaves out ouId,
 * usageId and isAllocate; it shares rows with CustMainEntity and CommonCustInfo.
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
 * A branch's customer; the same record as CustMainEntity.
 */
@Data
@Entity
@Table(name = "cust_main")
public class CustMainInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String branchId;
    private String custId;
    private String custNo;
    private String custName;
    private String partnerTypeId;
    private String custCenterId;
    /**
     * isActive is a String while deleteFlag is an Integer; queries must match these types.
     */
    private String isActive;
    private Integer deleteFlag;
    private Date lastModifyTime;
}

/*
 * Read-only customer view over cust_main: with @Immutable, Hibernate writes no changes of these
 * objects back, so writes to cust_main have to go through CustMainEntity or CustMainInfo.
 */
package jzt.erp.middleware.basis.contracts.entity.cust;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.Immutable;

/**
 * The common customer view: reads the customer main table.
 */
@Data
@Entity
@Table(name = "cust_main")
@Immutable
public class CommonCustInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    /**
     * branchId, custId, ouId and usageId are the same four keys that CustMainEntity carries.
     */
    private String branchId;
    private String custId;
    private String ouId;
    private String usageId;
    private String custNo;
    private String custName;
    private String isActive;
    private Integer deleteFlag;
    private Integer isAllocate;
}

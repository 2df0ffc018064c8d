/*
 * Narrow mapping of the OrganizationInfo table; an insert through it leaves orgLevel, deptId,
 * easId, taxpayerNo and isTB unset.
 */
package jzt.erp.middleware.basis.contracts.entity.orgstaff;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * An organization as the mid services see it; the same record as OrganizationInfo.
 */
@Data
@Entity
@Table(name = "OrganizationInfo")
public class OrganizationMidInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String orgId;
    private String orgName;
    private String branchId;
    private Integer isBranch;
    /**
     * Boxed, so deleteFlag is null when the column is empty.
     */
    private Integer deleteFlag;
    private Date lastModifyTime;
}

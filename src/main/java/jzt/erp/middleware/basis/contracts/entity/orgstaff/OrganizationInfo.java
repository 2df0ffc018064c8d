/*
 * Full mapping of the OrganizationInfo table, which OrganizationMidInfo shares while mapping only
 * orgId, orgName, branchId, isBranch, deleteFlag and lastModifyTime.
 */
package jzt.erp.middleware.basis.contracts.entity.orgstaff;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;

/**
 * An organization; the same record as OrganizationMidInfo. isBranch 1 marks a branch.
 */
@Data
@Entity
@Table(name = "OrganizationInfo")
public class OrganizationInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String orgId;
    private String orgName;
    private String branchId;
    private Integer isBranch;
    private String orgLevel;
    private String deptId;
    private Integer easId;
    private String taxpayerNo;
    private Integer isTB;
    private Integer deleteFlag;
    private Date lastModifyTime;
    @Transient
    private String flag;
}

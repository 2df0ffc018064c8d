/*
 * Full mapping of the StaffInfo table, shared with StaffMidInfo; it adds staffNo, hrStaffId and
 * branchId.
 */
package jzt.erp.middleware.basis.contracts.entity.orgstaff;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;

/**
 * A staff member; the same record as StaffMidInfo.
 */
@Data
@Entity
@Table(name = "StaffInfo")
public class StaffInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String staffId;
    private String staffNo;
    private String hrStaffId;
    private String branchId;
    private Integer deleteFlag;
    private Date lastModifyTime;
    @Transient
    private String flag;
    @Transient
    private List<OrgStaffInfo> orgStaffCollection;
}

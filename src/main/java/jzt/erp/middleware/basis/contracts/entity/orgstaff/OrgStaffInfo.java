package jzt.erp.middleware.basis.contracts.entity.orgstaff;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A link between a staff member and an organization; the same record as OrgStaffMidInfo.
 */
@Data
@Entity
@Table(name = "OrgStaffInfo")
public class OrgStaffInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String orgId;
    private String branchId;
    private String staffId;
    private Integer isPersonnel;
    private Integer deleteFlag;
    private Date lastModifyTime;
}

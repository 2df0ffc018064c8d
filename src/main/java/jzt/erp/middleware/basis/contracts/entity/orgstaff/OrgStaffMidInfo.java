package jzt.erp.middleware.basis.contracts.entity.orgstaff;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A staff-organization link as the mid services see it; the same record as OrgStaffInfo.
 */
@Data
@Entity
@Table(name = "OrgStaffInfo")
public class OrgStaffMidInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String orgId;
    private String staffId;
    private Integer deleteFlag;
    private Date lastModifyTime;
}

/*
 * A person of the new structure, tied to a department and company only by the string columns
 * deptId and companyId; no JPA relation links it to NewOrganizationInfo.
 */
package jzt.erp.middleware.basis.contracts.entity.neworgstaff;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * A person of the new organization structure.
 */
@Data
@Entity
public class NewStaffInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String personId;
    private String deptId;
    private String companyId;
    /**
     * Boxed, so an unset deleteFlag is null, not 0.
     */
    private Integer deleteFlag;
    private Date lastModifyTime;
}

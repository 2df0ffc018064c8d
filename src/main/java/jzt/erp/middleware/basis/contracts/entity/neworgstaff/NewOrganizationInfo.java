/*
 * A department of the new structure under a companyId, with a unit type and isTB flag; its pk is
 * generated by the database.
 */
package jzt.erp.middleware.basis.contracts.entity.neworgstaff;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * A department of the new organization structure.
 */
@Data
@Entity
public class NewOrganizationInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String deptId;
    private String deptName;
    private String companyId;
    private String unitTypeId;
    /**
     * Boxed Integer, so an unset isTB is stored as null rather than 0.
     */
    private Integer isTB;
    private Date lastModifyTime;
}

/*
 * Maps the UserRoleInfo table, one row per user and role; UserRoleMidInfo maps the same table
 * without roleId, so rows inserted through it have no role.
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
 * A role granted to a user; the same record as UserRoleMidInfo.
 */
@Data
@Entity
@Table(name = "UserRoleInfo")
public class UserRoleInfo {
    /**
     * IDENTITY: pk is null until the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String userId;
    private String roleId;
    private Integer deleteFlag;
    private Date lastModifyTime;
}

package jzt.erp.middleware.basis.contracts.entity.orgstaff;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A user role as the mid services see it; the same record as UserRoleInfo.
 */
@Data
@Entity
@Table(name = "UserRoleInfo")
public class UserRoleMidInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String userId;
    private Integer deleteFlag;
    private Date lastModifyTime;
}

package jzt.erp.middleware.basis.contracts.entity.orgstaff;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A sign-in user of a staff member; the same record as UserMidInfo.
 */
@Data
@Entity
@Table(name = "tb_sys_user")
public class UserInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String userId;
    private String staffId;
    private Integer deleteFlag;
    private Date lastModifyTime;
}

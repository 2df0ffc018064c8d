package jzt.erp.middleware.basis.contracts.entity.orgstaff;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A sign-in user as the mid services see it; the same record as UserInfo.
 */
@Data
@Entity
@Table(name = "tb_sys_user")
public class UserMidInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String staffId;
    private Integer deleteFlag;
    private Date lastModifyTime;
}

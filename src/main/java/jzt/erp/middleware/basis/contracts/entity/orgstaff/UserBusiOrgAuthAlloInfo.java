/*
 * Allocates a user to a business-organization authority by the string ids userId and
 * busiOrgAuthId, recording who changed it last and when.
 */
package jzt.erp.middleware.basis.contracts.entity.orgstaff;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * A user's allocation to a business-organization authority.
 */
@Data
@Entity
public class UserBusiOrgAuthAlloInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String userId;
    private String busiOrgAuthId;
    private Integer deleteFlag;
    private String lastModifyUser;
    private Date lastModifyTime;
}

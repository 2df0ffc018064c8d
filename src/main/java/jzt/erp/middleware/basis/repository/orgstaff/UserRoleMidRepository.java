/*
 * Lists the role assignments of one user, whatever their deleteFlag, as an empty list when there
 * are none.
 */
package jzt.erp.middleware.basis.repository.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserRoleMidInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRoleMidRepository extends JpaRepository<UserRoleMidInfo, Long> {

    List<UserRoleMidInfo> findUserRoleInfosByUserId(String userId);
}

/*
 * Reads a user's role assignments and deletes them either per role or for the whole user.
 */
package jzt.erp.middleware.basis.repository.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserRoleInfo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

public interface UserRoleRepository extends JpaRepository<UserRoleInfo, Long> {

    List<UserRoleInfo> findUserRoleInfosByUserId(String userId);

    UserRoleInfo findByRoleIdAndUserIdAndDeleteFlag(String roleId, String userId, Integer deleteFlag);

    @Transactional
    void deleteByRoleIdAndUserIdAndDeleteFlag(String roleId, String userId, Integer deleteFlag);

    @Transactional
    void deleteAllByUserId(String userId);
}

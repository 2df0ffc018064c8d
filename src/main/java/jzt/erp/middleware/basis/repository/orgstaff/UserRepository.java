/*
 * Finds user records by staff id or user id, singly or for a list of staff ids.
 */
package jzt.erp.middleware.basis.repository.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRepository extends JpaRepository<UserInfo, Long> {

    UserInfo findByStaffIdAndDeleteFlag(String staffId, Integer deleteFlag);

    /**
     * findFirst returns one row even if several share the user id, or null; deleteFlag is not
     * checked.
     */
    UserInfo findFirstByUserId(String userId);

    UserInfo findFirstByStaffId(String staffId);

    List<UserInfo> findAllByStaffIdInAndDeleteFlag(List<String> staffIds, Integer deleteFlag);
}

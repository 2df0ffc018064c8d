/*
 * Contract for staff, users, org-staff links, user roles and user business-org authorisation rows.
 * It gets and saves StaffInfo and UserInfo, bulk-fetches by id lists with or without a deleteFlag,
 * and pages staff. Its deletes clear links by org, staff, role, user or authorisation id.
 * deleteByOrgIdAndStaffId and deleteByStaffId repeat OrganizationBasisService's signatures,
 * sendAms included.
 */
package jzt.erp.middleware.basis.contracts.service.orgstaff;

import java.util.List;
import java.util.Map;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrgStaffInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.StaffInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserBusiOrgAuthAlloInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserRoleInfo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface StaffBasisService {

    StaffInfo getStaff(String staffId);

    StaffInfo getStaffByPK(Long pk);

    StaffInfo saveStaff(StaffInfo info);

    /**
     * Takes a whole list and returns nothing, so callers get no result per item.
     */
    void sendStaffListToAms(List<StaffInfo> list);

    StaffInfo getStaff(String staffId, Integer deleteFlag);

    List<StaffInfo> getStaffListById(List<String> staffIdList);

    List<StaffInfo> getStaffListById(List<String> staffIdList, Integer deleteFlag);

    /**
     * Declares throws Throwable, so callers must catch Throwable or declare it. Each map in the
     * list has String keys and values.
     */
    boolean DeleteUserInfo(List<Map<String, String>> DictionList) throws Throwable;

    UserInfo getUserByUserId(String userId);

    UserInfo getUserByStaffId(String staffId);

    UserInfo getUserByPK(Long pk);

    UserInfo saveUser(UserInfo info);

    void deleteByOrgIdAndStaffId(String orgId, String staffId, boolean sendAms);

    void deleteByStaffId(String staffId, boolean sendAms);

    OrgStaffInfo findByOrgIdAndBranchIdAndStaffIdAndDeleteFlag(String orgId, String branchId, String staffId, Integer deleteflag);

    List<OrgStaffInfo> findOrgStaffInfosByStaffIdAndDeleteFlag(String staffId, Integer deleteflag);

    void deleteByRoleIdAndUserIdAndDeleteFlag(String roleId, String userId, Integer deleteFlag);

    UserRoleInfo findByRoleIdAndUserIdAndDeleteFlag(String roleId, String userId, Integer deleteFlag);

    UserRoleInfo saveUserRole(UserRoleInfo info);

    Page<StaffInfo> findAllByDeleteFlagPage(Integer deleteflage, Pageable pageable);

    void deleteAllByBusiOrgAuthIdAndUserId(String busiOrgAuthId, String userId);

    UserBusiOrgAuthAlloInfo findByBusiOrgAuthIdAndUserIdAndDeleteFlag(String busiOrgAuthId, String userId, Integer deleteFlag);

    UserBusiOrgAuthAlloInfo saveUserBusiOrgAuthAllo(UserBusiOrgAuthAlloInfo info);

    void deleteAllByBusiOrgAuthIdIn(List<String> ids);

    /**
     * Returns an int, the only numeric result in this contract, after updating status over the
     * given orgIds with a username.
     */
    int updateStatusByOrgIds(List<String> orgIds, String username);

    /**
     * The single-result form takes only hrStaffId; the list form also takes a deleteFlag.
     */
    StaffInfo queryByHrStaffIdAndDeleteFlag(String hrStaffId);

    List<StaffInfo> queryByHrStaffId(String hrStaffId, Integer deleteFlag);

    void deleteUserRoleByUserId(String userId);

    List<UserRoleInfo> queryUserRole(String userId);

    StaffInfo getStaffByStaffNo(String staffNo);

    List<UserInfo> getUserListById(List<String> staffIdList);
}

/*
 * Spring service for staff records that reads active staff (delete flag 0) and soft-deletes a
 * batch of users. For each entry it flags the user's roles and user record, then the staff
 * member's org links, then the staff record itself. Every step sets the delete flag to 1 and
 * refreshes the modification time, all inside one transaction.
 */
package jzt.erp.middleware.basis.biz.service.orgstaff;

import com.jzt.wotu.opentracing.WotuTrace;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrgStaffMidInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.StaffMidInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserMidInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserRoleMidInfo;
import jzt.erp.middleware.basis.contracts.service.orgstaff.StaffMidService;
import jzt.erp.middleware.basis.repository.orgstaff.OrgStaffMidRepository;
import jzt.erp.middleware.basis.repository.orgstaff.StaffMidRepository;
import jzt.erp.middleware.basis.repository.orgstaff.UserMidRepository;
import jzt.erp.middleware.basis.repository.orgstaff.UserRoleMidRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@WotuTrace
public class StaffMidServiceImpl implements StaffMidService {
    private static final Logger log = LoggerFactory.getLogger(StaffMidServiceImpl.class);

    @Autowired
    private StaffMidRepository staffRepository;

    @Autowired
    private UserMidRepository userRepository;

    @Autowired
    private UserRoleMidRepository userRoleRepository;

    @Autowired
    private OrgStaffMidRepository orgStaffRepository;

    @Override
    public StaffMidInfo getStaff(String staffId) {
        return staffRepository.findByStaffIdAndDeleteFlag(staffId, 0);
    }

    /**
     * Batch form of getStaff: returns only those ids whose staff rows are active.
     */
    public List<StaffMidInfo> GetStaffListById(List<String> staffIdList) {
        return staffRepository.findByStaffIdInAndDeleteFlag(staffIdList, 0);
    }

    /**
     * The whole list runs in one transaction, so a runtime exception on any entry rolls back the
     * soft deletes already made for earlier entries.
     */
    @Override
    @Transactional
    public boolean DeleteUserInfo(List<Map<String, String>> DictionList) throws Throwable {
        for (Map<String, String> vDiction : DictionList) {

            // Each map must carry a non-null "UserId". An empty string skips the role and user
            // step, while "StaffId" is used in every case.
            String userId = vDiction.get("UserId");
            String staffId = vDiction.get("StaffId");
            if (userId.length() > 0) {
                //删除拥有的角色
                List<UserRoleMidInfo> UserRolelist = userRoleRepository.findUserRoleInfosByUserId(userId);
                for (UserRoleMidInfo userrole : UserRolelist) {
                    userrole.setDeleteFlag(1);
                    userrole.setLastModifyTime(new Date());
                    userRoleRepository.save(userrole);
                }
                //删除用户
                UserMidInfo userInfo = userRepository.findByStaffIdAndDeleteFlag(staffId, 0);
                if (userInfo != null) {
                    userInfo.setDeleteFlag(1);
                    userInfo.setLastModifyTime(new Date());
                    userRepository.save(userInfo);
                }
            }
            //删除人员与组织的关联关系
            List<OrgStaffMidInfo> orgList = orgStaffRepository.findOrgStaffInfosByStaffIdAndDeleteFlag(staffId, 0);
            for (OrgStaffMidInfo orgstaff : orgList) {
                orgstaff.setDeleteFlag(1);
                orgstaff.setLastModifyTime(new Date());
                orgStaffRepository.save(orgstaff);
            }
            //然后删除员工
            StaffMidInfo staff = staffRepository.findByStaffIdAndDeleteFlag(staffId, 0);
            if (staff != null) {
                staff.setDeleteFlag(1);
                staff.setLastModifyTime(new Date());
                staffRepository.save(staff);
            }
        }
        // Returns true whenever the loop finishes; failures surface only as exceptions.
        return true;
    }

}

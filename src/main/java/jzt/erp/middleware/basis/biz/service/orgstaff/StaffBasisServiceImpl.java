/*
 * Spring service over JPA repositories for staff, users, user roles, org-staff links and
 * business-org authorizations; most methods pass straight through to one repository query. Methods
 * that save or delete staff data then call buildStaffEntity, which attaches the staff's active org
 * links and may replace its branch id, and then sendToAms, which records a Kafka message on topic
 * erpToAmsStaffCustomer. DeleteUserInfo soft-deletes one user's rows across several tables inside
 * a transaction and writes an operation log whose memo lists every step taken. The class keeps no
 * state of its own beyond the injected repositories and services.
 */
package jzt.erp.middleware.basis.biz.service.orgstaff;

import com.jzt.wotu.mq.kafka.core.entity.KafkaProducerReport;
import com.jzt.wotu.mq.kafka.core.service.KafkaProducerReportBuilder;
import com.jzt.wotu.mq.kafka.core.service.KafkaProducerReportService;
import com.jzt.wotu.mq.kafka.core.vo.DefaultKafkaJsonKey;
import com.jzt.wotu.opentracing.WotuTrace;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import jzt.erp.middleware.basis.contracts.entity.ELogLevel;
import jzt.erp.middleware.basis.contracts.entity.OpLogInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrgStaffInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrganizationInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.StaffInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserBusiOrgAuthAlloInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserRoleInfo;
import jzt.erp.middleware.basis.contracts.service.OpLogService;
import jzt.erp.middleware.basis.contracts.service.orgstaff.StaffBasisService;
import jzt.erp.middleware.basis.repository.orgstaff.OrgStaffRepository;
import jzt.erp.middleware.basis.repository.orgstaff.OrganizationRepository;
import jzt.erp.middleware.basis.repository.orgstaff.StaffRepository;
import jzt.erp.middleware.basis.repository.orgstaff.UserBusiOrgAuthAlloRepository;
import jzt.erp.middleware.basis.repository.orgstaff.UserRepository;
import jzt.erp.middleware.basis.repository.orgstaff.UserRoleRepository;
import jzt.erp.middleware.common.util.ErpTokenUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@WotuTrace
public class StaffBasisServiceImpl implements StaffBasisService {

    private static final Logger log = LoggerFactory.getLogger(StaffBasisServiceImpl.class);

    @Autowired
    private StaffRepository staffRepository;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private UserRoleRepository userRoleRepository;

    @Autowired
    private OrgStaffRepository orgStaffRepository;

    @Autowired
    private UserBusiOrgAuthAlloRepository userBusiOrgAuthAlloRepository;

    @Autowired
    private OrganizationRepository organizationRepository;

    @Autowired
    private OpLogService opLogService;

    /**
     * Used only by sendToAms, which hands each outgoing staff message to this service.
     */
    @Autowired
    private KafkaProducerReportService kafkaProducerReportService;

    @Override
    public StaffInfo getStaff(String staffId) {
        // No delete-flag filter, so a soft-deleted staff row can be returned.
        return staffRepository.findByStaffId(staffId);
    }

    @Override
    public StaffInfo getStaffByPK(Long pk) {
        // Gives null when no row has this primary key.
        return staffRepository.findById(pk).orElse(null);
    }

    @Override
    public StaffInfo saveStaff(StaffInfo info) {
        // saveAndFlush writes the row at once; the returned entity, not the argument, is what gets
        // enriched and sent.
        StaffInfo cacheStaff = staffRepository.saveAndFlush(info);
        if (cacheStaff != null) {
            // The flag holds the calling method's name, so each outgoing message shows which path
            // produced it.
            cacheStaff.setFlag("StaffBasisServiceImpl.saveStaff");
            // Must run before sendToAms, because the key below reads the branch id that
            // buildStaffEntity may overwrite.
            this.buildStaffEntity(cacheStaff);
            // The key is branch id followed by staff id, e.g. branch "B01" and staff "S9" give
            // "B01S9"; sendToAms adds more parts to it.
            this.sendToAms("erpToAmsStaffCustomer", cacheStaff, cacheStaff.getBranchId()+cacheStaff.getStaffId(), "Staff");

        }
        return cacheStaff;
    }

    @Override
    public void sendStaffListToAms(List<StaffInfo> list) {
        // The list itself must be non-null; null entries are skipped, and each other staff is
        // enriched and sent as its own message.
        for (StaffInfo staff : list) {
            if (staff != null) {
                staff.setFlag("StaffBasisServiceImpl.sendStaffListToAms");
                this.buildStaffEntity(staff);
                this.sendToAms("erpToAmsStaffCustomer", staff, staff.getBranchId()+staff.getStaffId(), "Staff");
            }

        }
    }

    @Override
    public StaffInfo getStaff(String staffId, Integer deleteFlag) {
        return staffRepository.findByStaffIdAndDeleteFlag(staffId, deleteFlag);
    }

    @Override
    public List<StaffInfo> getStaffListById(List<String> staffIdList) {
        // Delete flag 0 marks active rows and 1 marks soft-deleted ones, as the delete methods
        // below set it.
        return staffRepository.findByStaffIdInAndDeleteFlag(staffIdList, 0);
    }

    @Override
    public List<StaffInfo> getStaffListById(List<String> staffIdList, Integer deleteFlag) {
        return staffRepository.findByStaffIdInAndDeleteFlag(staffIdList, deleteFlag);
    }

    @Override
    @Transactional
    public boolean DeleteUserInfo(List<Map<String, String>> DictionList) throws Throwable {
        //添加修改日志
        OpLogInfo login = new OpLogInfo();
        // The log takes its login key, operator and branch from the current token user and is
        // saved only after every entry is done. Spring rolls back by default only on unchecked
        // exceptions and errors, not on checked ones thrown through this method.
        login.setBeginTime(new Date());
        login.setLogLevel(ELogLevel.System);
        login.setLoginKey(ErpTokenUtil.getTokenUser().getLoginKey());
        login.setOpName("UserAddOrUpdate");
        login.setOpId(ErpTokenUtil.getTokenUser().getStaffId());
        login.setBranchId(ErpTokenUtil.getTokenUser().getBranchId());
        login.setObjectType("DeleteUserInfo");
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("开始删除用户");
        // Each map must hold keys "UserId" and "StaffId".
        for (Map<String, String> vDiction : DictionList) {
            String userId = vDiction.get("UserId");
            String staffId = vDiction.get("StaffId");
            // A missing UserId gives null and throws here; an empty UserId skips the user steps
            // but still runs the org-link and staff steps.
            if (userId.length() > 0) {
                // Roles are loaded whatever their delete flag, so already-deleted roles are saved
                // again with flag 1 and a new modify time.
                List<UserRoleInfo> UserRolelist = userRoleRepository.findUserRoleInfosByUserId(userId);
                if (UserRolelist != null && UserRolelist.size() > 0) {
                    for (UserRoleInfo userrole : UserRolelist) {
                        //删除UserRoleInfo表数据;
                        userrole.setDeleteFlag(1);
                        userrole.setLastModifyTime(new Date());
                        userRoleRepository.save(userrole);
                        stringBuffer.append("第一步软删除 UserRoleInfo 表 UserId=" + userrole.getUserId() + "\n");
                    }
                }
                // The user row is found by staff id and must still be active; it is not looked up
                // by the given UserId.
                UserInfo userInfo = userRepository.findByStaffIdAndDeleteFlag(staffId, 0);
                if (userInfo != null) {
                    //删除tb_sys_user表数据;
                    userInfo.setDeleteFlag(1);
                    userInfo.setLastModifyTime(new Date());
                    userRepository.save(userInfo);
                    stringBuffer.append("第二步软删除 tb_sys_user 表 UserId=" + userInfo.getUserId() + "\n");
                }
                // Unlike the other steps, this one calls a repository delete method instead of
                // setting a delete flag.
                userBusiOrgAuthAlloRepository.deleteAllByUserId(userId);
                stringBuffer.append("第三步软删除 TB_SYS_USERBUSIORGAUTHALLO 表 UserId=" + userId + "\n");
            }

            // Only active links are loaded, so links already flagged are left untouched.
            List<OrgStaffInfo> orgList = orgStaffRepository.findAllByStaffIdAndDeleteFlag(staffId, 0);
            if (orgList != null && orgList.size() > 0) {
                for (OrgStaffInfo orgstaff : orgList) {
                    //删除ORGSTAFFINFO表数据;
                    orgstaff.setDeleteFlag(1);
                    orgstaff.setLastModifyTime(new Date());
                    orgStaffRepository.save(orgstaff);
                    stringBuffer.append("第四步软删除 OrgStaffInfo 表 StaffId=" + orgstaff.getStaffId() + "\n");
                }
            }


            // Only an active staff row is changed, so an already-deleted staff gets no outgoing
            // message.
            StaffInfo staff = staffRepository.findByStaffIdAndDeleteFlag(staffId, 0);
            //删除StaffInfo表数据
            if (staff != null) {
                staff.setDeleteFlag(1);
                staff.setLastModifyTime(new Date());
                // The saved instance returned by the repository is the one that is enriched and
                // sent.
                staff = staffRepository.save(staff);
                stringBuffer.append("第五步软删除 StaffInfo 表 StaffId=" + staff.getStaffId() + "\n");
                staff.setFlag("StaffBasisServiceImpl.DeleteUserInfo");
                this.buildStaffEntity(staff);
                this.sendToAms("erpToAmsStaffCustomer", staff, staff.getBranchId()+staff.getStaffId(), "Staff");
            }
        }
        // The memo gathers the steps of all entries, each line ending in a newline.
        login.setMemo(stringBuffer.toString());
        login.setEndTime(new Date());
        opLogService.SaveOplog(login);
        // Returns true whenever no exception escapes; entries that matched no rows still count as
        // done.
        return true;
    }

    @Override
    public UserInfo getUserByUserId(String userId) {
        // Returns the first match of possibly several, with no delete-flag filter.
        return userRepository.findFirstByUserId(userId);
    }

    @Override
    public UserInfo getUserByStaffId(String staffId) {
        return userRepository.findFirstByStaffId(staffId);
    }

    @Override
    public UserInfo getUserByPK(Long pk) {
        return userRepository.findById(pk).orElse(null);
    }

    @Override
    public UserInfo saveUser(UserInfo info) {
        return userRepository.saveAndFlush(info);
    }

    @Override
    public void deleteByOrgIdAndStaffId(String orgId, String staffId, boolean sendAms) {
        // The links are removed before the staff is loaded, so the message reflects the remaining
        // links.
        orgStaffRepository.deleteByOrgIdAndStaffId(orgId, staffId);
        // With sendAms false only the links are removed and nothing is sent.
        if (sendAms) {
            StaffInfo staff = staffRepository.findByStaffId(staffId);

            if (staff != null) {
                staff.setFlag("StaffBasisServiceImpl.deleteByOrgIdAndStaffId");
                this.buildStaffEntity(staff);
                this.sendToAms("erpToAmsStaffCustomer", staff, staff.getBranchId()+staff.getStaffId(), "Staff");
            }

        }
    }

    @Override
    public void deleteByStaffId(String staffId, boolean sendAms) {
        // Removes every org link of this staff, whatever its org.
        orgStaffRepository.deleteByStaffId(staffId);
        if (sendAms) {
            StaffInfo staff = staffRepository.findByStaffId(staffId);
            if (staff != null) {
                staff.setFlag("StaffBasisServiceImpl.deleteByStaffId");
                this.buildStaffEntity(staff);
                this.sendToAms("erpToAmsStaffCustomer", staff, staff.getBranchId()+staff.getStaffId(), "Staff");
            }

        }
    }

    @Override
    public OrgStaffInfo findByOrgIdAndBranchIdAndStaffIdAndDeleteFlag(String orgId, String branchId, String staffId, Integer deleteflag) {
        return orgStaffRepository.findByOrgIdAndBranchIdAndStaffIdAndDeleteFlag(orgId, branchId, staffId, deleteflag);
    }

    @Override
    public List<OrgStaffInfo> findOrgStaffInfosByStaffIdAndDeleteFlag(String staffId, Integer deleteflag) {
        return orgStaffRepository.findAllByStaffIdAndDeleteFlag(staffId, deleteflag);
    }

    @Override
    public void deleteByRoleIdAndUserIdAndDeleteFlag(String roleId, String userId, Integer deleteFlag) {
        userRoleRepository.deleteByRoleIdAndUserIdAndDeleteFlag(roleId, userId, deleteFlag);
    }

    @Override
    public UserRoleInfo findByRoleIdAndUserIdAndDeleteFlag(String roleId, String userId, Integer deleteFlag) {
        return userRoleRepository.findByRoleIdAndUserIdAndDeleteFlag(roleId, userId, deleteFlag);
    }

    @Override
    public UserRoleInfo saveUserRole(UserRoleInfo info) {
        return userRoleRepository.saveAndFlush(info);
    }

    @Override
    public Page<StaffInfo> findAllByDeleteFlagPage(Integer deleteflage, Pageable pageable) {
        return staffRepository.findAllByDeleteFlag(deleteflage, pageable);
    }

    @Override
    public void deleteAllByBusiOrgAuthIdAndUserId(String busiOrgAuthId, String userId) {
        userBusiOrgAuthAlloRepository.deleteAllByBusiOrgAuthIdAndUserId(busiOrgAuthId, userId);
    }

    @Override
    public UserBusiOrgAuthAlloInfo findByBusiOrgAuthIdAndUserIdAndDeleteFlag(String busiOrgAuthId, String userId, Integer deleteFlag) {
        return userBusiOrgAuthAlloRepository.findByBusiOrgAuthIdAndUserIdAndDeleteFlag(busiOrgAuthId, userId, deleteFlag);
    }

    @Override
    public UserBusiOrgAuthAlloInfo saveUserBusiOrgAuthAllo(UserBusiOrgAuthAlloInfo info) {
        return userBusiOrgAuthAlloRepository.saveAndFlush(info);
    }

    /**
     * 填充员工有效的组织关联，并以首个找到的有效组织的分公司ID作为员工的分公司ID
     */
    StaffInfo buildStaffEntity(StaffInfo staff) {
        // Loads links of every delete flag; the filter below keeps only active ones.
        List<OrgStaffInfo> list = orgStaffRepository.findAllByStaffId(staff.getStaffId());

        // With no links, the staff's link collection and branch id stay as they were.
        if (!list.isEmpty() && list.size() > 0) {
            // A link whose delete flag is null would throw here.
            staff.setOrgStaffCollection(list.stream().filter(f -> f.getDeleteFlag().equals(0)).collect(Collectors.toList()));
            for (OrgStaffInfo orgStaff : staff.getOrgStaffCollection()) {
                // The link's branch id is used as an org id; the first active link that matches an
                // active organization wins, and that organization's own branch id becomes the
                // staff's. If none match, the branch id is unchanged.
                OrganizationInfo org = organizationRepository.findByOrgIdAndDeleteFlag(orgStaff.getBranchId(), 0);
                if (org != null) {
                    staff.setBranchId(org.getBranchId());
                    break;
                }
            }
        }
        // The same instance is changed in place and returned; callers here ignore the return
        // value.
        return staff;
    }

    void sendToAms(String topic, Object data, String uniqueKey, String scene) {
        DefaultKafkaJsonKey key = new DefaultKafkaJsonKey();
        key.setScene(scene);
        // E.g. uniqueKey "B01S9" with a StaffInfo becomes "B01S9#" plus the upper-cased fully
        // qualified class name plus "#" and a random UUID, so each send has a distinct key even
        // for the same staff. Locale.ROOT keeps upper-casing the same whatever the default locale.
        key.setUniqueKey(uniqueKey+"#" + data.getClass().getName().toUpperCase(Locale.ROOT) + "#" + UUID.randomUUID().toString());

        // The report builder reuses the key's scene and unique key, so the report and the message
        // key carry the same identifiers.
        KafkaProducerReportBuilder builder = KafkaProducerReport.<DefaultKafkaJsonKey>createBuilder()
                .setScene(key.getScene())
                .setProducerBean("erpKafkaJkJvProducer")
                .setUniqueKey(key.getUniqueKey())
                .setTopic(topic)
                .setKey(key)
                .setData(data);
        kafkaProducerReportService.record(builder);
    }

    @Override
    public void deleteAllByBusiOrgAuthIdIn(List<String> ids) {
        userBusiOrgAuthAlloRepository.deleteAllByBusiOrgAuthIdIn(ids);
    }

    @Override
    public int updateStatusByOrgIds(List<String> orgIds, String username) {
        // Returns the count reported by the repository's update.
        return userBusiOrgAuthAlloRepository.updateStatusByOrgIds(orgIds, username);
    }

    @Override
    public StaffInfo queryByHrStaffIdAndDeleteFlag(String hrStaffId) {
        // Returns the first active staff for this HR staff id.
        return staffRepository.findDistinctFirstByHrStaffIdAndDeleteFlag(hrStaffId, 0);
    }

    @Override
    public List<StaffInfo> queryByHrStaffId(String hrStaffId, Integer deleteFlag) {
       return staffRepository.findByHrStaffIdAndDeleteFlag(hrStaffId,deleteFlag);
    }

    @Override
    public void deleteUserRoleByUserId(String userId) {
        userRoleRepository.deleteAllByUserId(userId);
    }

    @Override
    public List<UserRoleInfo> queryUserRole(String userId) {
        return userRoleRepository.findUserRoleInfosByUserId(userId);
    }

    @Override
    public StaffInfo getStaffByStaffNo(String staffNo) {
        // Returns the first active staff with this staff number.
        return staffRepository.findFirstByStaffNoAndDeleteFlag(staffNo,0);
    }

    @Override
    public List<UserInfo> getUserListById(List<String> staffIdList) {
        // Returns only active users whose staff id is in the list.
        return userRepository.findAllByStaffIdInAndDeleteFlag(staffIdList,0);

    }
}

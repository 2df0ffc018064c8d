/*
 * Reads and deletes links between organizations and staff, found by org, staff, branch and
 * deletion flag.
 */
package jzt.erp.middleware.basis.repository.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrgStaffInfo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

public interface OrgStaffRepository extends JpaRepository<OrgStaffInfo, Long> {

    /**
     * Single-result lookup: null when absent, and an exception if several rows match all four
     * values.
     */
    OrgStaffInfo findByOrgIdAndBranchIdAndStaffIdAndDeleteFlag(String orgId, String branchId, String staffId, Integer deleteFlag);

    OrgStaffInfo findByOrgIdAndStaffId(String orgId, String staffId);

    List<OrgStaffInfo> findAllByStaffId(String staffId);

    List<OrgStaffInfo> findAllByOrgId(String orgId);

    List<OrgStaffInfo> findAllByBranchId(String branchId);

    List<OrgStaffInfo> findAllByStaffIdAndDeleteFlag(String staffId, Integer deleteFlag);

    List<OrgStaffInfo> findAllByStaffIdAndDeleteFlagAndIsPersonnel(String staffId, Integer deleteFlag, Integer isPersonnel);

    @Transactional
    void deleteByOrgIdAndStaffId(String orgId, String staffId);

    /**
     * Removes every link of this staff member, whatever its deleteFlag.
     */
    @Transactional
    void deleteByStaffId(String staffId);
}

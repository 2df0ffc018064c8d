/*
 * Lists the organization–staff links of one staff member that carry the given deleteFlag, as an
 * empty list when none do.
 */
package jzt.erp.middleware.basis.repository.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrgStaffMidInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OrgStaffMidRepository extends JpaRepository<OrgStaffMidInfo, Long> {

    List<OrgStaffMidInfo> findOrgStaffInfosByStaffIdAndDeleteFlag(String staffId, Integer deleteFlag);
}

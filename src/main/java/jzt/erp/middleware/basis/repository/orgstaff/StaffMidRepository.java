/*
 * Reads staff records by one staff id or a list of ids, each filtered on deleteFlag.
 */
package jzt.erp.middleware.basis.repository.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.StaffMidInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StaffMidRepository extends JpaRepository<StaffMidInfo, Long> {

    /**
     * Null when absent, and an exception when several rows share the id and flag.
     */
    StaffMidInfo findByStaffIdAndDeleteFlag(String staffId, Integer deleteFlag);

    List<StaffMidInfo> findByStaffIdInAndDeleteFlag(List<String> staffIds, Integer deleteFlag);
}

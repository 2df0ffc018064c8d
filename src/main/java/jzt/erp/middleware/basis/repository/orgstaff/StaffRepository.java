/*
 * Finds staff records by staff id, hrStaffId or staff number, mostly filtered on deleteFlag. It
 * also pages all staff with a given flag.
 */
package jzt.erp.middleware.basis.repository.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.StaffInfo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface StaffRepository extends JpaRepository<StaffInfo, Long> {

    /**
     * Ignores deleteFlag, so deleted rows can match too.
     */
    StaffInfo findByStaffId(String staffId);

    StaffInfo findByStaffIdAndDeleteFlag(String staffId, Integer deleteFlag);

    List<StaffInfo> findByStaffIdInAndDeleteFlag(List<String> staffIds, Integer deleteFlag);

    Page<StaffInfo> findAllByDeleteFlag(Integer deleteFlag, Pageable pageable);

    /**
     * Applies distinct and returns the first match, or null, so several rows with the same
     * hrStaffId do not raise an error.
     */
    StaffInfo findDistinctFirstByHrStaffIdAndDeleteFlag(String hrStaffId, Integer deleteFlag);

    List<StaffInfo> findByHrStaffIdAndDeleteFlag(String hrStaffId, Integer deleteFlag);

    List<StaffInfo> findByHrStaffId(String hrStaffId);

    /**
     * Returns one row even if several share the staff number, or null.
     */
    StaffInfo findFirstByStaffNoAndDeleteFlag(String staffNo, Integer deleteFlag);
}

/*
 * Reads staff records by department, person ids or company. It also reports the latest
 * modification time across all staff.
 */
package jzt.erp.middleware.basis.repository.neworgstaff;

import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.neworgstaff.NewStaffInfo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface NewStaffRepository extends JpaRepository<NewStaffInfo, Long> {

    NewStaffInfo findByDeptIdAndDeleteFlag(String deptId, Integer deleteFlag);

    List<NewStaffInfo> findAllByPersonIdIn(List<String> personIds);

    /**
     * Sorted by lastModifyTime ascending, so the oldest change comes first.
     */
    List<NewStaffInfo> findAllByCompanyIdOrderByLastModifyTimeAsc(String companyId);

    /**
     * Returns the largest lastModifyTime over all staff rows, or null when none exist.
     */
    @Query("select max(o.lastModifyTime) from NewStaffInfo o")
    Date GetMaxLastmodifytime();
}

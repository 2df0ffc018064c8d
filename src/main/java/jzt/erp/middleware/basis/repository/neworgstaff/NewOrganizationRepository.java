/*
 * Reads organization records by department id, company, unit type or name. It also reports the
 * latest modification time across the whole table.
 */
package jzt.erp.middleware.basis.repository.neworgstaff;

import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.neworgstaff.NewOrganizationInfo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface NewOrganizationRepository extends JpaRepository<NewOrganizationInfo, Long> {

    NewOrganizationInfo findByDeptId(String deptId);

    List<NewOrganizationInfo> findAllByDeptIdIn(List<String> deptIds);

    /**
     * Sorted by lastModifyTime ascending, so the oldest change comes first.
     */
    List<NewOrganizationInfo> findAllByCompanyIdOrderByLastModifyTimeAsc(String companyId);

    List<NewOrganizationInfo> findAllByUnitTypeId(String unitTypeId);

    List<NewOrganizationInfo> findAllByDeptName(String deptName);

    NewOrganizationInfo findByPkAndUnitTypeId(Long pk, String unitTypeId);

    /**
     * Single result: null if none, and an exception if several rows share the name within the
     * listed unit types and the isTB value.
     */
    NewOrganizationInfo findByDeptNameAndUnitTypeIdInAndIsTB(String deptName, List<String> unitTypeIds, Integer isTB);

    /**
     * Returns the largest lastModifyTime across all rows, or null when the table is empty.
     */
    @Query("select max(o.lastModifyTime) from NewOrganizationInfo o")
    Date GetMaxLastmodifytime();
}

/*
 * Looks up customer main records by id, number, name and center id, and counts numbers under a
 * prefix. It also pages records changed within a modification-time window.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustMainInfo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface CustRepository extends JpaRepository<CustMainInfo, Long> {

    List<CustMainInfo> findByBranchIdAndCustNameAndDeleteFlag(String branchId, String custName, Integer deleteFlag);

    /**
     * Returns null when absent and throws when the branch holds several rows for the id; the
     * findAll variant below tolerates duplicates.
     */
    CustMainInfo findByCustIdAndBranchId(String custId, String branchId);

    List<CustMainInfo> findAllByCustIdAndBranchId(String custId, String branchId);

    CustMainInfo findByCustNoAndBranchId(String custNo, String branchId);

    List<CustMainInfo> findAllByBranchIdAndCustNoAndDeleteFlag(String branchId, String custNo, Integer deleteFlag);

    List<CustMainInfo> findByBranchIdAndDeleteFlagAndIsActiveAndCustIdIn(String branchId, Integer deleteFlag, String isActive, List<String> custIds);

    List<CustMainInfo> findByBranchIdAndDeleteFlagAndCustIdIn(String branchId, Integer deleteFlag, List<String> custIds);

    List<CustMainInfo> findByBranchIdAndPartnerTypeIdAndDeleteFlagAndCustNameIn(String branchId, String partnerTypeId, Integer deleteFlag, List<String> custNames);

    /**
     * Orders by pk descending, so among records sharing a center id the one with the highest pk is
     * returned, or null.
     */
    CustMainInfo findFirstByCustCenterIdOrderByPkDesc(String custCenterId);

    List<CustMainInfo> findAllByCustCenterId(String custCenterId);

    /**
     * Counts the branch's rows whose custNo begins with the prefix; the count is zero when none
     * do.
     */
    Integer countByBranchIdAndCustNoStartingWith(String branchId, String custNoPrefix);

    /**
     * Half-open window, with lastModifyTime at or after startDt and before endDt, returned one
     * page at a time.
     */
    Page<CustMainInfo> findAllByBranchIdAndLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(String branchId, Date startDt, Date endDt, Pageable pageable);

    Page<CustMainInfo> findAllByLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(Date startDt, Date endDt, Pageable pageable);
}

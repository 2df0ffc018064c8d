/*
 * Queries customer main records by name, id, number or center id, and pages them by
 * modification-time window. Specification filters are also available through
 * JpaSpecificationExecutor.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustMainEntity;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface CustMainEntityRepository extends JpaRepository<CustMainEntity, Long>, JpaSpecificationExecutor<CustMainEntity> {

    List<CustMainEntity> findByBranchIdAndCustNameAndDeleteFlag(String branchId, String custName, Integer deleteFlag);

    List<CustMainEntity> findAllByCustIdAndBranchId(String custId, String branchId);

    /**
     * Returns the rows that share this customer id in the branch, except the row whose pk is
     * given.
     */
    List<CustMainEntity> findAllByCustIdAndBranchIdAndPkNot(String custId, String branchId, long pk);

    /**
     * Single-result lookup: null when nothing matches, and an exception when several rows share
     * all four keys.
     */
    CustMainEntity findByCustIdAndBranchIdAndOuIdAndUsageId(String custId, String branchId, String ouId, String usageId);

    CustMainEntity findByCustNoAndBranchIdAndOuIdAndUsageId(String custNo, String branchId, String ouId, String usageId);

    CustMainEntity findFirstByCustNoAndBranchIdAndDeleteFlag(String custNo, String branchId, Integer deleteFlag);

    /**
     * Matches custNo as a prefix and sorts ascending, so it returns the lowest number by string
     * order; for example, prefix C1 over C12 and C105 gives C105.
     */
    CustMainEntity findFirstByCustNoStartingWithAndBranchIdAndDeleteFlagOrderByCustNoAsc(String custNoPrefix, String branchId, Integer deleteFlag);

    List<CustMainEntity> findAllByCustCenterId(String custCenterId);

    /**
     * Start is inclusive and end exclusive, so a row stamped exactly at a window boundary falls
     * only in the later window.
     */
    Page<CustMainEntity> findAllByBranchIdAndLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(String branchId, Date startDt, Date endDt, Pageable pageable);

    Page<CustMainEntity> findAllByLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(Date startDt, Date endDt, Pageable pageable);
}

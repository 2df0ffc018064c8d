/*
 * Queries product main records by id, number or blocId, singly or in bulk. It also pages rows
 * changed within a modification-time window.
 */
package jzt.erp.middleware.basis.repository.prod;

import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.prod.ProdMain_Info;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface ProdMainRepository extends JpaRepository<ProdMain_Info, Long> {

    /**
     * Null when absent, and an exception when several rows share the branch and product id; the
     * findAll variant tolerates that.
     */
    ProdMain_Info findByBranchIdAndProdId(String branchId, String prodId);

    List<ProdMain_Info> findAllByBranchIdAndProdId(String branchId, String prodId);

    List<ProdMain_Info> findByBranchIdAndProdNoAndProdStateAndDeleteFlag(String branchId, String prodNo, Integer prodState, Integer deleteFlag);

    List<ProdMain_Info> findByBranchIdAndDeleteFlagAndProdIdIn(String branchId, Integer deleteFlag, List<String> prodIds);

    List<ProdMain_Info> findByBranchIdAndDeleteFlagAndProdNoIn(String branchId, Integer deleteFlag, List<String> prodNos);

    ProdMain_Info findByBranchIdAndProdNo(String branchId, String prodNo);

    List<ProdMain_Info> findAllByBranchIdAndProdNo(String branchId, String prodNo);

    /**
     * Ordered by pk descending, so it returns the row with the highest pk for that blocId, or
     * null.
     */
    ProdMain_Info findFirstByBranchIdAndBlocIdOrderByPkDesc(String branchId, String blocId);

    /**
     * Half-open window, with lastModifyTime at or after startDt and before endDt, returned one
     * page at a time.
     */
    Page<ProdMain_Info> findAllByBranchIdAndLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(String branchId, Date startDt, Date endDt, Pageable pageable);

    Page<ProdMain_Info> findAllByLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(Date startDt, Date endDt, Pageable pageable);
}

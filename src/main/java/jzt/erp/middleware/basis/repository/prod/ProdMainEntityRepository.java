/*
 * Queries product main records by id, number, serial number or blocId. It pages them by
 * modification window or activity, and Specification filters are also available.
 */
package jzt.erp.middleware.basis.repository.prod;

import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.prod.ProdMainEntity;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ProdMainEntityRepository extends JpaRepository<ProdMainEntity, Long>, JpaSpecificationExecutor<ProdMainEntity> {

    List<ProdMainEntity> findAllByBranchIdAndProdId(String branchId, String prodId);

    /**
     * Returns the rows that share this product id in the branch, except the row whose pk is given.
     */
    List<ProdMainEntity> findAllByBranchIdAndProdIdAndPkNot(String branchId, String prodId, Long pk);

    /**
     * Single-result lookup: null when absent, and an exception when several rows share branch,
     * product id and ioId.
     */
    ProdMainEntity findByBranchIdAndProdIdAndIoId(String branchId, String prodId, String ioId);

    List<ProdMainEntity> findByBranchIdAndProdNoAndProdStateAndDeleteFlag(String branchId, String prodNo, Integer prodState, Integer deleteFlag);

    ProdMainEntity findByBranchIdAndProdNoAndIoId(String branchId, String prodNo, String ioId);

    List<ProdMainEntity> findAllByBranchIdAndProdNo(String branchId, String prodNo);

    /**
     * Sorted by pk descending, so the highest pk comes first.
     */
    List<ProdMainEntity> findAllByBranchIdAndBlocIdOrderByPkDesc(String branchId, String blocId);

    /**
     * Start is inclusive and end exclusive, so a row stamped exactly at a boundary appears only in
     * the later window.
     */
    Page<ProdMainEntity> findAllByBranchIdAndLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(String branchId, Date startDt, Date endDt, Pageable pageable);

    Page<ProdMainEntity> findAllByLastModifyTimeGreaterThanEqualAndLastModifyTimeLessThan(Date startDt, Date endDt, Pageable pageable);

    /**
     * One page of the branch's rows whose deleteFlag and isActive match the given values.
     */
    Page<ProdMainEntity> findAllByBranchIdAndDeleteFlagAndIsActive(String branchId, Integer deleteFlag, String isActive, Pageable pageable);

    /**
     * Exact serialNo and ioId match within the branch; an empty list means no row qualifies.
     */
    List<ProdMainEntity> findByBranchIdAndSerialNoAndIoIdAndDeleteFlag(String branchId, String serialNo, String ioId, Integer deleteFlag);
}

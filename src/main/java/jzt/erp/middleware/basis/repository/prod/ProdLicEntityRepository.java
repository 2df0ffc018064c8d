/*
 * Lists license records for a product matched on branch, product id, ioId and deleteFlag together,
 * as an empty list when none match.
 */
package jzt.erp.middleware.basis.repository.prod;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.prod.ProdLicEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ProdLicEntityRepository extends JpaRepository<ProdLicEntity, Long> {

    List<ProdLicEntity> findAllByBranchIdAndProdIdAndIoIdAndDeleteFlag(String branchId, String prodId, String ioId, Integer deleteFlag);
}

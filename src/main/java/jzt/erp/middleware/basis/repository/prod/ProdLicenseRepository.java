/*
 * Lists a product's license records in a branch with the given deleteFlag, giving an empty list
 * when none match.
 */
package jzt.erp.middleware.basis.repository.prod;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.prod.ProdLicense_Info;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ProdLicenseRepository extends JpaRepository<ProdLicense_Info, Long> {

    List<ProdLicense_Info> findAllByProdIdAndBranchIdAndDeleteFlag(String prodId, String branchId, Integer deleteFlag);
}

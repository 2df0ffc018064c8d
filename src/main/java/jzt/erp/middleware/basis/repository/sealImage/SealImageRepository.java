/*
 * Lists a branch's seal images of one image type with the given isSeal value, as an empty list
 * when none match.
 */
package jzt.erp.middleware.basis.repository.sealImage;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.sealImage.SealImageInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SealImageRepository extends JpaRepository<SealImageInfo, Long> {

    List<SealImageInfo> findAllByBranchIdAndImageTypeAndIsSeal(String branchId, String imageType, Integer isSeal);
}

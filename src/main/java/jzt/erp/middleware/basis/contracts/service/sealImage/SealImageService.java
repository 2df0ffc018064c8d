/*
 * Contract to save a SealImageInfo, delete one (returning a SealImageInfo), and list a branch's
 * images of one type.
 */
package jzt.erp.middleware.basis.contracts.service.sealImage;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.sealImage.SealImageInfo;

public interface SealImageService {

    SealImageInfo save(SealImageInfo info);

    SealImageInfo delete(SealImageInfo info);

    List<SealImageInfo> getSealImages(String branchId, String imageType);
}

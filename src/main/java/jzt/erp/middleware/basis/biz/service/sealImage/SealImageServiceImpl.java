/*
 * Stores and soft-deletes seal image records through the repository, and lists the unsealed
 * records for a branch and image type. A Spring cache keyed "branchId:imageType" holds each
 * listing. Saves and deletes run in transactions that roll back on any exception, and they evict
 * the entry for the pair they touch, so the next lookup reloads it.
 */
package jzt.erp.middleware.basis.biz.service.sealImage;

import com.jzt.wotu.opentracing.WotuTrace;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.sealImage.SealImageInfo;
import jzt.erp.middleware.basis.contracts.service.sealImage.SealImageService;
import jzt.erp.middleware.basis.repository.sealImage.SealImageRepository;
import jzt.erp.middleware.lookup.annotation.DSTransactionalSpare;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *@Description 印章信息业务实现
 */
@Slf4j
@Service
@WotuTrace
public class SealImageServiceImpl implements SealImageService {

    @Autowired
    private SealImageRepository repository;

    /**
     * The eviction key comes from the incoming info, matching the key getSealImages caches under
     * for that branch and image type.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @CacheEvict(cacheNames = "ERP:LOOKUP:ObjectCatalog", key = "#info.branchId+':'+#info.imageType")
    public SealImageInfo save(SealImageInfo info) {
        return repository.saveAndFlush(info);
    }

    /**
     * The key is read from the returned record, so an unknown pk returns null and the key becomes
     * "null:null".
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @CacheEvict(cacheNames = "ERP:LOOKUP:ObjectCatalog", key = "#result?.branchId+':'+#result?.imageType")
    public SealImageInfo delete(SealImageInfo info) {
        // Only the pk of the argument is used; the stored record is loaded and changed.
        SealImageInfo s = repository.findById(info.getPk()).orElse(null);
        if (s == null) {
            return null;
        }
        // soft delete: mark the seal image as sealed
        s.setIsSeal(1);
        return repository.saveAndFlush(s);
    }

    @Override
    @Cacheable(cacheNames = "ERP:LOOKUP:ObjectCatalog", key = "#branchId+':'+#imageType")
    @DSTransactionalSpare("spare")
    public List<SealImageInfo> getSealImages(String branchId, String imageType) {
        // Passing 0 for isSeal keeps out records that delete has marked with 1.
        return repository.findAllByBranchIdAndImageTypeAndIsSeal(branchId, imageType, 0);
    }
}

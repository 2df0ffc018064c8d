/*
 * Spring Boot integration tests that drive the real service beans and repository. J1 saves an
 * operation log through the service, then reads the row back by the pk the save left on the passed
 * object. J2 and J3 save seal images per branch and image type, then check through getSealImages
 * that the listed pks follow each save and delete. Each test uses its own branch id, SEAL-J2 or
 * SEAL-J3, so their lists stay apart.
 */
package jzt.erp.middleware.basis.biz.service.sealImage;

import static jzt.erp.middleware.basis.biz.service.orgstaff.OrgStaffJobsTest.pks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.ELogLevel;
import jzt.erp.middleware.basis.contracts.entity.OpLogInfo;
import jzt.erp.middleware.basis.contracts.entity.sealImage.SealImageInfo;
import jzt.erp.middleware.basis.contracts.service.OpLogService;
import jzt.erp.middleware.basis.contracts.service.sealImage.SealImageService;
import jzt.erp.middleware.basis.repository.OpLogInfoRepository;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class OpLogSealImageJobsTest {

    @Autowired
    private OpLogService opLogService;

    @Autowired
    private OpLogInfoRepository opLogInfoRepository;

    @Autowired
    private SealImageService sealImageService;

    @Test
    @DisplayName("J1 an operation log entry is stored")
    void savesOplog() {
        OpLogInfo log = new OpLogInfo();
        log.setLogLevel(ELogLevel.System);
        log.setOpName("J1");
        log.setMemo("saved by J1");
        opLogService.SaveOplog(log);

        // orElseThrow fails the test when no row exists under that pk.
        OpLogInfo stored = opLogInfoRepository.findById(log.getPk()).orElseThrow();
        assertEquals("saved by J1", stored.getMemo());
        assertEquals(ELogLevel.System, stored.getLogLevel());
    }

    @Test
    @DisplayName("J2 a branch's images of one type are listed, and a save refreshes the cached list")
    void savesAndListsImages() {
        SealImageInfo first = sealImageService.save(image("SEAL-J2", "contract"));
        sealImageService.save(image("SEAL-J2", "invoice"));
        // The invoice image is left out by the type filter. pks turns the list into its pk values,
        // compared in save order.
        assertEquals(List.of(first.getPk()), pks(sealImageService.getSealImages("SEAL-J2", "contract")));

        SealImageInfo second = sealImageService.save(image("SEAL-J2", "contract"));
        // The list read after this save must include the new image, so a list cached at the
        // earlier read must not be served unchanged.
        assertEquals(List.of(first.getPk(), second.getPk()), pks(sealImageService.getSealImages("SEAL-J2", "contract")));
    }

    @Test
    @DisplayName("J3 a deleted image leaves the cached list; an unknown pk gives null")
    void deletesImage() {
        SealImageInfo kept = sealImageService.save(image("SEAL-J3", "contract"));
        SealImageInfo gone = sealImageService.save(image("SEAL-J3", "contract"));
        assertEquals(2, sealImageService.getSealImages("SEAL-J3", "contract").size());

        SealImageInfo byPk = new SealImageInfo();
        byPk.setPk(gone.getPk());
        // The returned record's isSeal reads 1, though image() saved it as 0.
        assertEquals(1, sealImageService.delete(byPk).getIsSeal());
        assertEquals(List.of(kept.getPk()), pks(sealImageService.getSealImages("SEAL-J3", "contract")));

        byPk.setPk(-1L);
        // No saved image has pk -1, so delete returns null.
        assertNull(sealImageService.delete(byPk));
    }

    /**
     * pk is left unset for save to assign.
     */
    private static SealImageInfo image(String branchId, String imageType) {
        SealImageInfo info = new SealImageInfo();
        info.setBranchId(branchId);
        info.setImageType(imageType);
        info.setIsSeal(0);
        return info;
    }
}

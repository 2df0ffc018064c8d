/*
 * Reads and removes user allocations to business-org authorizations. It can also mark many of them
 * deleted at once, stamping the modifying user and time.
 */
package jzt.erp.middleware.basis.repository.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.UserBusiOrgAuthAlloInfo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface UserBusiOrgAuthAlloRepository extends JpaRepository<UserBusiOrgAuthAlloInfo, Long> {

    UserBusiOrgAuthAlloInfo findByBusiOrgAuthIdAndUserIdAndDeleteFlag(String busiOrgAuthId, String userId, Integer deleteFlag);

    /**
     * Each derived delete loads the matching rows and removes them, inside a transaction opened
     * here when none is active.
     */
    @Transactional
    void deleteAllByUserId(String userId);

    @Transactional
    void deleteAllByBusiOrgAuthIdAndUserId(String busiOrgAuthId, String userId);

    /**
     * Removes allocations whose busiOrgAuthId is in the list, for all users.
     */
    @Transactional
    void deleteAllByBusiOrgAuthIdIn(List<String> busiOrgAuthIds);

    /**
     * Bulk JPQL update that bypasses the persistence context. It sets deleteFlag to 1 and stamps
     * the user and current time on each listed row, then returns the updated row count; entities
     * already loaded keep their old values.
     */
    @Modifying
    @Transactional
    @Query("update UserBusiOrgAuthAlloInfo a set a.deleteFlag = 1, a.lastModifyUser = :username,"
            + " a.lastModifyTime = current_timestamp where a.busiOrgAuthId in :orgIds")
    int updateStatusByOrgIds(@Param("orgIds") List<String> orgIds, @Param("username") String username);
}

/*
 * Exercises the new organization and new staff services. It covers saving, finders by department,
 * company, unit type and name, and the latest last-modify time with its fixed fallback for an
 * empty table. It also covers the isTB update that reaches the branch organization table, and
 * lookups over long id lists. Rows are built by property name through helpers shared with
 * OrgStaffJobsTest, and each is saved in its own committed transaction. A positive time t in
 * dept() and person() gives company C and a change at LATE + t, so each expected latest time is
 * LATE plus the largest t a test writes.
 */
package jzt.erp.middleware.basis.biz.service.neworgstaff;

import static java.util.stream.Collectors.toList;
import static jzt.erp.middleware.basis.biz.service.orgstaff.OrgStaffJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.stream.IntStream;

import javax.persistence.*;

import jzt.erp.middleware.basis.contracts.entity.neworgstaff.*;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.*;
import jzt.erp.middleware.basis.contracts.service.neworgstaff.*;

import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest
class NewOrgStaffJobsTest {

    /**
     * The tests expect rows stamped LATE + t to be the newest in their table, so the latest time
     * is LATE plus the largest t saved.
     */
    private static final long LATE = 4102444800000L; // 2100-01-01

    @Autowired
    private NewOrganizationBasisService newOrgs;
    @Autowired
    private NewStaffBasisService newStaffs;
    @Autowired
    private TransactionTemplate tx;
    @PersistenceContext
    private EntityManager em;

    @Test
    @DisplayName("J39 new organizations: save, finders, latest time")
    void newOrganizations() {
        Long a = newOrgs.saveNewOrganization(dept("D39a", "N39", "U39", 0, 2)).getPk();
        // The test reads b and c from the returned list in the order they were saved.
        List<Object> bc = pks(newOrgs.saveNewOrganization(List.of(dept("D39b", "N39b", "007", 1, 1), dept("D39c", "N39", "U39", 1, 3))));
        Object b = bc.get(0), c = bc.get(1);
        // a and c share the name N39 and unit type U39, so the unit type and name lookups each
        // give a and c; b has its own name and unit type 007.
        assertEquals(List.of(a, b, a, c, a, c, a, c), pks(List.of(newOrgs.GetNewOrganizationByDeptId("D39a")), newOrgs.GetNewOrganizationByCompanyId("C"),
                newOrgs.GetNewOrganizationListByUnitType("U39"), newOrgs.GetNewOrganizationListByDeptName("N39")));
        // a and c both match N39 with U39, and c is the expected row.
        assertEquals(c, newOrgs.GetNewOrganizationByDeptNameAndUnitTypeId(dept(null, "N39", "U39", 0, 0)).getPk());
        assertEquals(b, newOrgs.GetNewOrganizationByDeptNameAndUnitTypeId(dept(null, "N39b", "U39", 0, 0)).getPk());
        // LATE + 3 is c's time, the largest t written here.
        assertEquals(LATE + 3, newOrgs.GetMaxLastmodifytime().getTime());
    }

    @Test
    @DisplayName("J40 UpdateOrganizationTB only for unit type 001; by dept; top level")
    void updateOrganizationTB() {
        Long pk = org("D40", "J40-09");
        org("D40n", "J40-10");
        // Unit type 001 gets the update back with isTB 1; unit type 002 gets null.
        assertEquals(1, newOrgs.UpdateOrganizationTB(tb(dept("D40", null, "001", 0, 0))).getIsTB());
        assertNull(newOrgs.UpdateOrganizationTB(tb(dept("D40n", null, "002", 0, 0))));
        // The update sets isTB 1 on both the new organization and the branch organization for D40;
        // D40n keeps 0 in both.
        assertEquals(List.of(1, 1, 0, 0), List.of(newOrgs.GetNewOrganizationByDeptId("D40").getIsTB(), newOrgs.GetOrganizationByDeptIdBranch("D40").getIsTB(),
                newOrgs.GetNewOrganizationByDeptId("D40n").getIsTB(), newOrgs.GetOrganizationByDeptIdBranch("D40n").getIsTB()));
        assertEquals(List.of(pk, pk), pks(List.of(newOrgs.GetOrganizationByDeptId("D40")), newOrgs.GetOrganizationZDAByDeptId("D40")));
        // Of the levels J40-09 and J40-10, the call with 6 gives J40-10 and the call with 5 gives
        // null.
        assertEquals("J40-10", newOrgs.GetOrganizationByMaxOrgLevel("J40", 6));
        assertNull(newOrgs.GetOrganizationByMaxOrgLevel("J40", 5));
    }

    @Test
    @DisplayName("J41 new staff: save, finders, latest time, by HR id with links")
    void newStaff() {
        Long a = newStaffs.saveStaff(person("P41a", "D41", 0, 2)).getPk();
        Long b = newStaffs.saveStaff(List.of(person("P41b", "D41b", 1, 1))).get(0).getPk();
        assertEquals(List.of(a, b, a), pks(List.of(newStaffs.GetNewStaffByDeptId("D41")), newStaffs.GetNewStaffByCompanyId("C")));
        // b's only row has deleteFlag 1, and the department lookup gives null.
        assertNull(newStaffs.GetNewStaffByDeptId("D41b"));
        // LATE + 2 is a's time, the larger of the two written.
        assertEquals(LATE + 2, newStaffs.GetMaxLastmodifytime().getTime());

        List<Object> saved = pks(List.of(save(staff("S41", null)), save(link("-", "-", "S41", 1))));
        List<StaffInfo> found = newStaffs.GetStaffInfoByHrStaffId("HS41");
        // The staff row comes first, then the link row found in the first staff's org-staff
        // collection.
        assertEquals(saved, pks(found, found.get(0).getOrgStaffCollection()));
    }

    @Test
    @DisplayName("J39/J41 lookups of over 998 ids run in chunks, losing none")
    void chunks() {
        // With 998 ids per chunk, 2000 ids split into 0–997, 998–1995 and 1996–1999, so CH997 and
        // CH998 sit on either side of the first edge and CH1999 lies in the last chunk.
        List<String> ids = IntStream.range(0, 2000).mapToObj(i -> "CH" + i).collect(toList());
        // rows at the chunk edges; no other rows have these ids
        for (String id : List.of("CH0", "CH997", "CH998", "CH1999")) {
            newOrgs.saveNewOrganization(dept(id, null, null, 0, 0));
            newStaffs.saveStaff(person(id, null, 0, 0));
        }
        // Four rows each, one per edge id, in both tables.
        assertEquals(List.of(4, 4), List.of(newOrgs.GetNewOrganizationByDeptId(ids).size(), newStaffs.GetNewStaffByPersonId(ids).size()));
    }

    @Test
    @DisplayName("J39/J41 the latest time of an empty table is 1971-01-01 00:00:01")
    void maxTimeFallback() {
        Date fallback = new GregorianCalendar(1971, 0, 1, 0, 0, 1).getTime();
        // the tables are emptied in a transaction that is rolled back
        tx.executeWithoutResult(status -> {
            // Marked rollback-only first, so the deletes are undone when the lambda returns and
            // other tests keep their rows.
            status.setRollbackOnly();
            em.createQuery("delete from NewOrganizationInfo").executeUpdate();
            em.createQuery("delete from NewStaffInfo").executeUpdate();
            assertEquals(List.of(fallback, fallback), List.of(newOrgs.GetMaxLastmodifytime(), newStaffs.GetMaxLastmodifytime()));
        });
    }

    private <T> T save(T row) {
        // Persisted and committed in its own transaction; the row is returned so callers can read
        // its pk.
        tx.executeWithoutResult(status -> em.persist(row));
        return row;
    }

    private Long org(String deptId, String orgLevel) {
        // An existing branch organization for the department, with branch "B" plus the id, isTB 0
        // and the given level.
        return save(row(OrganizationInfo.class, "deptId", deptId, "branchId", "B" + deptId, "orgName", deptId, "orgLevel", orgLevel, "isBranch", 1, "isTB", 0)).getPk();
    }

    // a caller passes the new organization's pk and isTB 1
    private OrganizationInfo tb(NewOrganizationInfo dept) {
        // Saves the new organization first, so the update request carries its pk.
        return row(OrganizationInfo.class, "pk", newOrgs.saveNewOrganization(dept).getPk(), "isTB", 1);
    }

    // a time t > 0 means company C and a change at LATE + t ms
    private static NewOrganizationInfo dept(String deptId, String deptName, String unitTypeId, int isTB, int t) {
        return row(NewOrganizationInfo.class, "deptId", deptId, "deptName", deptName, "unitTypeId", unitTypeId, "isTB", isTB,
                "companyId", t > 0 ? "C" : null, "lastModifyTime", t > 0 ? new Date(LATE + t) : null);
    }

    /**
     * Uses the same time rule as dept(); in J41, deleteFlag 1 hid b from the department lookup.
     */
    private static NewStaffInfo person(String personId, String deptId, int deleteFlag, int t) {
        return row(NewStaffInfo.class, "personId", personId, "deptId", deptId, "deleteFlag", deleteFlag,
                "companyId", t > 0 ? "C" : null, "lastModifyTime", t > 0 ? new Date(LATE + t) : null);
    }
}

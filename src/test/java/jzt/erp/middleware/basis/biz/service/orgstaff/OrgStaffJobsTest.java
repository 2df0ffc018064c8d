/*
 * Runs Spring Boot integration tests against the organization, staff, user, role and allocation
 * services, and the mid versions of the organization and staff services. The Kafka reporter is a
 * spy, so the real reporter still runs while each call is recorded. sent() reads the recorded
 * calls and then clears them, so each call returns only the messages since the previous call. Rows
 * are built with row() and its wrappers, and most results are checked by pk through same() and
 * pks(). The account() and flags() helpers build and then read back a full user, role, allocation,
 * link and staff set keyed by one suffix.
 */
package jzt.erp.middleware.basis.biz.service.orgstaff;

import static java.util.stream.Collectors.toList;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.jzt.wotu.mq.kafka.core.service.*;

import java.util.*;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.*;
import jzt.erp.middleware.basis.contracts.service.orgstaff.*;
import jzt.erp.middleware.basis.repository.OpLogInfoRepository;
import jzt.erp.middleware.common.util.ErpTokenUtil;

import org.junit.jupiter.api.*;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.cache.*;
import org.springframework.data.domain.*;

@SpringBootTest
public class OrgStaffJobsTest {

    /**
     * The topic with its trailing space, in the "topic key" form that sent() returns.
     */
    private static final String STAFF = "erpToAmsStaffCustomer ";
    /**
     * A single row, highest pk first, so the finder is expected to return the organization this
     * test has just saved.
     */
    private static final Pageable NEWEST = PageRequest.of(0, 1, Sort.by(Sort.Direction.DESC, "pk"));

    @Autowired
    private OrganizationBasisService orgs;
    @Autowired
    private OrganizationMidService midOrgs;
    @Autowired
    private StaffBasisService staffs;
    @Autowired
    private StaffMidServiceImpl midStaffs;
    @Autowired
    private CacheManager caches;
    @Autowired
    private OpLogInfoRepository opLogs;
    /**
     * A spy rather than a mock, so messages are really produced and record() calls can still be
     * captured.
     */
    @SpyBean
    private KafkaProducerReportService reporter;

    @Test
    @DisplayName("J32 organizations: save, finders, page, delete evicts the branch list")
    void organizations() {
        // The org() helper derives the other fields from the ids: name NO32, taxpayer TO32 and
        // easId "O32".hashCode().
        Long pk = orgs.saveOrg(org("O32", "B32", 1)).getPk();
        // Every finder, whether it returns one row or a list, must give back exactly the row just
        // saved.
        same(pk, orgs.GetOrganizationForPk(pk), orgs.findByOrgNameAndIsBranchAndDeleteFlag("NO32", 1, 0),
                orgs.findByOrgNameAndDeleteFlagAndBranchIDIsNotNull("NO32", 0), orgs.findByBranchIdAndIsBranchAndDeleteFlag("B32", 1, 0),
                orgs.queryFirstByTaxpayerNoAndDeleteFlag("TO32", 1, 0), orgs.findAllByEasIdAndDeleteFlag("O32".hashCode(), 0),
                orgs.findAllByDeleteFlagPage(0, NEWEST).getContent());
        assertTrue(pks(orgs.findAllByIsBranchAndDeleteFlag(1, 0)).contains(pk));
        // The delete must return "1" and also drop the cached branch list.
        assertTrue(evicts(() -> assertEquals("1", orgs.DeleteOrganizationForPk(pk))));
        // Across the save and the delete, exactly two messages keyed by the org id are expected.
        assertEquals(Collections.nCopies(2, "erpToAmsOrgCustomer O32"), sent());
    }

    @Test
    @DisplayName("J33 links: save, finders, deletes, staff message when asked")
    void links() {
        staffs.saveStaff(staff("S33", "B33"));
        // The first link is active and is marked as personnel, so the personnel finder matches it.
        OrgStaffInfo first = link("O33", "B33", "S33", 0);
        first.setIsPersonnel(1);
        Long pk = orgs.saveOrgStaff(first, false).getPk();
        same(pk, orgs.findByOrgIdAndStaffId("O33", "S33"), orgs.findByOrgIdAndBranchIdAndStaffIdAndDeleteFlag("O33", "B33", "S33", 0),
                orgs.findAllByStaffIdAndDeleteFlagAndIsPersonnel("S33", 0, 1), orgs.findAllByorgId("O33"), orgs.findAllBybranchId("B33"));
        // The same steps run twice: first without the AMS message and then with it.
        for (boolean sendAms : new boolean[] {false, true}) {
            Long other = orgs.saveOrgStaff(link("O33b", "B33", "S33", 0), sendAms).getPk();
            orgs.deleteByOrgIdAndStaffId("O33", "S33", sendAms);
            same(other, orgs.findAllByStaffId("S33"));
            orgs.deleteByStaffId("S33", sendAms);
            assertEquals(List.of(), orgs.findAllByStaffId("S33"));
            staffs.deleteByOrgIdAndStaffId("O33", "S33", sendAms);
            staffs.deleteByStaffId("S33", sendAms);
            // With sendAms false one message is expected, and with true five; every message is
            // keyed by branch B33 and staff S33.
            assertEquals(Collections.nCopies(sendAms ? 5 : 1, STAFF + "B33S33"), sent());
            // Recreates the O33 link so the next round's delete at the start still has a row to
            // remove.
            orgs.saveOrgStaff(link("O33", "B33", "S33", 0), false);
        }
    }

    @Test
    @DisplayName("J34 staff: save (branch from the links), finders, send a list")
    void staff() {
        orgs.saveOrg(org("OB1", "BB1", 0));
        orgs.saveOrg(org("OB2", "BB2", 0));
        // Organization OB0 is saved and then deleted, so links to it point at a deleted
        // organization.
        orgs.DeleteOrganizationForPk(orgs.saveOrg(org("OB0", "BB0", 0)).getPk());
        // A deleted link to OB2, which saveStaff must not count among the staff's links.
        orgs.saveOrgStaff(link("X", "OB2", "S34", 1), false);
        for (String branch : List.of("OB0", "OB1", "OB2")) {
            orgs.saveOrgStaff(link("X", branch, "S34", 0), false);
        }
        // SK's only link goes to the deleted OB0.
        orgs.saveOrgStaff(link("X", "OB0", "SK", 0), false);
        // Discards the messages from the setup so far.
        sent();
        StaffInfo saved = staffs.saveStaff(staff("S34", "OWN"));
        // Three active links are attached: OB0, OB1 and OB2, but not the deleted one.
        assertEquals(3, saved.getOrgStaffCollection().size());
        Long pk = saved.getPk();
        // S0 does not exist, so the list lookup must return S34 alone.
        same(pk, staffs.getStaff("S34"), staffs.getStaffByPK(pk), staffs.getStaff("S34", 0), staffs.getStaffListById(List.of("S34", "S0")),
                staffs.queryByHrStaffIdAndDeleteFlag("HS34"), staffs.queryByHrStaffId("HS34", 0), staffs.getStaffByStaffNo("NS34"));
        orgs.deleteByOrgIdAndStaffId("-", "S34", true);
        staffs.sendStaffListToAms(Arrays.asList(saved, null, staff("SK", "OWN")));
        // S34's messages carry BB1, the branch of organization OB1, instead of its own OWN; SK
        // keeps OWN. The list passed in holds a null, and the expected messages include none for
        // it.
        assertEquals(List.of(STAFF + "BB1S34", STAFF + "BB1S34", STAFF + "BB1S34", STAFF + "OWNSK"), sent());
    }

    @Test
    @DisplayName("J35 DeleteUserInfo: steps in order, user steps need a UserId, logged")
    void deleteUserInfo() throws Throwable {
        account("35");
        account("35e");
        sent();
        // Sets the token user so the operation log records K35, P35 and B0; the finally clears it
        // again for later tests.
        ErpTokenUtil.setTokenUser(new ErpTokenUtil.TokenUser("K35", "P35", "B0"));
        try {
            staffs.DeleteUserInfo(List.of(Map.of("UserId", "U35", "StaffId", "S35"), Map.of("UserId", "", "StaffId", "S35e")));
        } finally {
            ErpTokenUtil.setTokenUser(null);
        }
        // Five flags per account. For 35 (role, user, allocation, link, staff) they are 1, 1,
        // null, 1, 1: the allocation is no longer found with flag 0. For 35e, whose UserId is
        // empty, the user steps are skipped (0, 0, 0) while the link and staff are still deleted
        // (1, 1).
        assertEquals(Arrays.asList(1, 1, null, 1, 1, 0, 0, 0, 1, 1), flags("35", "35e"));
        assertEquals(List.of(STAFF + "B35S35", STAFF + "B35eS35e"), sent());
        // the log's user and the steps its memo lists
        assertTrue(opLogs.findAll().stream().map(l -> l.getLoginKey() + l.getOpId() + l.getBranchId() + l.getMemo().replaceAll("[^一二三四五]", ""))
                .anyMatch("K35P35B0一二三四五四五"::equals));
    }

    @Test
    @DisplayName("J36 users, roles, allocations: save, find, update, delete")
    void usersRolesAllocations() {
        account("36");
        Long pk = staffs.getUserByStaffId("S36").getPk();
        same(pk, staffs.getUserByUserId("U36"), staffs.getUserByPK(pk), staffs.getUserListById(List.of("S36", "U36")));
        assertNotNull(staffs.findByRoleIdAndUserIdAndDeleteFlag("R36", "U36", 0));
        staffs.deleteUserRoleByUserId("U36");
        // Only the roles go; the user itself is still found afterwards.
        assertEquals(List.of(), staffs.queryUserRole("U36"));
        same(pk, staffs.getUserByUserId("U36"));
        // Only A36 exists, so one allocation is updated; it then reads back with flag 1 and
        // "admin" as its last modifier.
        assertEquals(1, staffs.updateStatusByOrgIds(List.of("A36", "A0"), "admin"));
        assertEquals("admin", staffs.findByBusiOrgAuthIdAndUserIdAndDeleteFlag("A36", "U36", 1).getLastModifyUser());
        staffs.deleteAllByBusiOrgAuthIdIn(List.of("A36"));
        // deleteAllByBusiOrgAuthIdIn removes the row, so it is not found even with flag 1.
        assertNull(staffs.findByBusiOrgAuthIdAndUserIdAndDeleteFlag("A36", "U36", 1));
    }

    @Test
    @DisplayName("J37 mid organizations: finders, a staff's organization, delete")
    void midOrganizations() {
        Long pk = orgs.saveOrg(org("O37", "B37", 1)).getPk();
        // O37x has no branch, and S37's link to it is deleted.
        orgs.saveOrg(org("O37x", null, 0));
        orgs.saveOrgStaff(link("O37x", "-", "S37", 1), false);
        orgs.saveOrgStaff(link("O37", "-", "S37", 0), false);
        Long other = orgs.saveOrg(org("O37c", null, 0)).getPk();
        orgs.saveOrgStaff(link("O37c", "-", "S37", 0), false);
        same(pk, midOrgs.findByOrgNameAndIsBranchAndDeleteFlag("NO37", 1, 0), midOrgs.findByOrgNameAndDeleteFlagAndBranchIDIsNotNull("NO37", 0),
                midOrgs.getOrgByStaffid("S37"));
        assertTrue(pks(midOrgs.findAllByIsBranchAndDeleteFlag(1, 0)).contains(pk));
        assertTrue(evicts(() -> assertEquals("1", midOrgs.DeleteOrtganizationForPk(pk))));
        // The delete is soft: the row remains with deleteFlag 1.
        assertEquals(1, midOrgs.GetOrtganizationForPk(pk).getDeleteFlag());
        // the first link's organization is deleted, so the next active one is taken
        same(other, midOrgs.getOrgByStaffid("S37"));
        midOrgs.DeleteOrtganizationForPk(other);
        // Once no linked organization is active, the result is null.
        assertNull(midOrgs.getOrgByStaffid("S37"));
    }

    @Test
    @DisplayName("J38 mid staff: read one and many, DeleteUserInfo")
    void midStaff() throws Throwable {
        Long pk = account("38");
        same(pk, midStaffs.getStaff("S38"), midStaffs.GetStaffListById(List.of("S38", "S0")));
        midStaffs.DeleteUserInfo(List.of(Map.of("UserId", "U38", "StaffId", "S38")));
        // Unlike the basis version, the mid DeleteUserInfo leaves the allocation active, so its
        // flag reads 0 instead of null.
        assertEquals(List.of(1, 1, 0, 1, 1), flags("38"));
    }

    // user Un, role Rn, allocation An, link to On, staff Sn of branch Bn
    private Long account(String n) {
        // Creates the user, role and allocation, then a link with branch "-" and the staff; the
        // return value is the staff's pk.
        staffs.saveUser(row(UserInfo.class, "userId", "U" + n, "staffId", "S" + n));
        staffs.saveUserRole(row(UserRoleInfo.class, "roleId", "R" + n, "userId", "U" + n));
        staffs.saveUserBusiOrgAuthAllo(row(UserBusiOrgAuthAlloInfo.class, "busiOrgAuthId", "A" + n, "userId", "U" + n));
        orgs.saveOrgStaff(link("O" + n, "-", "S" + n, 0), false);
        return staffs.saveStaff(staff("S" + n, "B" + n)).getPk();
    }

    // delete flags of role, user, active allocation (or null), link, staff
    private List<Object> flags(String... accounts) {
        // queryUserRole(...).get(0) needs a role to exist, so every suffix passed in must have
        // gone through account(). A lookup that returns nothing becomes null in the list.
        return Arrays.stream(accounts).flatMap(n -> Arrays.asList(staffs.queryUserRole("U" + n).get(0), staffs.getUserByUserId("U" + n),
                staffs.findByBusiOrgAuthIdAndUserIdAndDeleteFlag("A" + n, "U" + n, 0), orgs.findByOrgIdAndStaffId("O" + n, "S" + n),
                staffs.getStaff("S" + n)).stream()).map(r -> r == null ? null : new BeanWrapperImpl(r).getPropertyValue("deleteFlag")).collect(toList());
    }

    // topic and key (up to #) of each message since the last call
    private List<String> sent() {
        ArgumentCaptor<KafkaProducerReportBuilder> sent = ArgumentCaptor.forClass(KafkaProducerReportBuilder.class);
        // atLeast(0) lets the verification pass even when nothing was sent; the capture then
        // collects every call.
        verify(reporter, atLeast(0)).record(sent.capture());
        // Clears the recorded calls so the next sent() sees only newer messages.
        clearInvocations(reporter);
        // Keeps the key up to its first '#': a key "B33S33#x" becomes "B33S33".
        return sent.getAllValues().stream().map(b -> b.getTopic() + " " + b.getUniqueKey().split("#")[0]).collect(toList());
    }

    // whether the call evicts the cached branch list
    private boolean evicts(Runnable call) {
        Cache cache = caches.getCache("ERP:LOOKUP:Org");
        // Seeds the entry with an empty list, so a null afterwards can only come from the call
        // removing it.
        cache.put("OrgBranchListMap", List.of());
        call.run();
        return cache.get("OrgBranchListMap") == null;
    }

    // each result is the row of that pk or a list of it alone
    private static void same(Long pk, Object... results) {
        for (Object result : results) {
            // A single object is wrapped in a list, so both forms must hold exactly one row with
            // that pk.
            assertEquals(List.of(pk), pks(result instanceof List ? (List<?>) result : List.of(result)));
        }
    }

    public static List<Object> pks(List<?>... lists) {
        // Flattens all the lists and reads each row's pk by its bean property, which works for any
        // entity type.
        return Arrays.stream(lists).flatMap(List::stream).map(r -> new BeanWrapperImpl(r).getPropertyValue("pk")).collect(toList());
    }

    // a row with these properties, deleteFlag 0 unless given
    public static <T> T row(Class<T> type, Object... values) {
        BeanWrapperImpl row = new BeanWrapperImpl(type);
        // The default goes in before the pairs, so a pair such as link()'s deleteFlag can override
        // it.
        if (row.isWritableProperty("deleteFlag")) {
            row.setPropertyValue("deleteFlag", 0);
        }
        // Values are read as name/value pairs, and each one is set through its bean property.
        for (int i = 0; i < values.length; i += 2) {
            row.setPropertyValue((String) values[i], values[i + 1]);
        }
        return type.cast(row.getWrappedInstance());
    }

    private static OrganizationInfo org(String orgId, String branchId, int isBranch) {
        // Derived fields use the id as a suffix: orgId O32 gives name NO32, taxpayer TO32 and
        // easId "O32".hashCode().
        return row(OrganizationInfo.class, "orgId", orgId, "orgName", "N" + orgId, "branchId", branchId, "isBranch", isBranch,
                "taxpayerNo", "T" + orgId, "easId", orgId.hashCode());
    }

    public static OrgStaffInfo link(String orgId, String branchId, String staffId, int deleteFlag) {
        return row(OrgStaffInfo.class, "orgId", orgId, "branchId", branchId, "staffId", staffId, "deleteFlag", deleteFlag);
    }

    public static StaffInfo staff(String staffId, String branchId) {
        // staffNo and hrStaffId are prefixed with N and H, so S34 gives NS34 and HS34.
        return row(StaffInfo.class, "staffId", staffId, "branchId", branchId, "staffNo", "N" + staffId, "hrStaffId", "H" + staffId);
    }
}

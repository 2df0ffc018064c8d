/*
 * Exercises the two customer services. The basis service covers CustMainInfo and its child records
 * (J10–J15). The plus service covers CustMainEntity, whose finders add an ou id and usage id as
 * extra keys, along with the common view and key-combination queries (J16–J21). Records are built
 * by small helpers: keys() fills the branch, customer and, where present, ou and usage ids by bean
 * property name, and child records without a service save are persisted through the EntityManager
 * in their own transaction. Each test uses its own branch id because saved rows stay, and results
 * are compared as sorted pk lists so row order does not matter.
 */
package jzt.erp.middleware.basis.biz.service.cust;

import static jzt.erp.middleware.basis.biz.service.orgstaff.OrgStaffJobsTest.pks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import jzt.erp.middleware.basis.contracts.entity.cust.*;
import jzt.erp.middleware.basis.contracts.service.cust.CustBasisPlusService;
import jzt.erp.middleware.basis.contracts.service.cust.CustBasisService;
import jzt.erp.middleware.common.dto.cust.*;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.*;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest
class CustJobsTest {

    /**
     * Every record that has ouId and usageId gets these two values from keys(), and the plus
     * finders are asked for them as the third and fourth key.
     */
    private static final String OU = "OU", US = "US";

    @Autowired
    private CustBasisService basis;

    @Autowired
    private CustBasisPlusService plus;

    // save(CustMainEntity) has no @Override, so it is not on the interface
    @Autowired
    private CustBasisPlusServiceImpl plusImpl;

    /**
     * Commits each directly persisted record; see save().
     */
    @Autowired
    private TransactionTemplate tx;

    @PersistenceContext
    private EntityManager em;

    @Test
    @DisplayName("J10 a saved customer is read by pk (through both services), by pks, and as its stored copy")
    void j10() {
        CustMainInfo c = basis.save(info("CJ10", "C1", "N1"));
        assertEquals("N1", basis.getCustByPk(c.getPk()).getCustNo());
        assertEquals("C1", plus.getCustByPk(c.getPk()).getCustId());
        // Unknown pks such as -1 are skipped, so only c comes back.
        is(basis.getCustByPks(List.of(c.getPk(), -1L)), c);
        c.setCustName("unsaved");
        // getOldCust re-reads the stored row, so the unsaved name change on c is not seen and the
        // stored name N1 is.
        assertEquals("N1", basis.getOldCust(c).getCustName());
    }

    @Test
    @DisplayName("J11 a branch's customers by id, number, name, flags, lists, centre id; a number prefix counts")
    void j11() {
        CustMainInfo a = info("CJ11", "C1", "A100"), b = info("CJ11", "C2", "A1999");
        a.setPartnerTypeId("P");
        a.setCustCenterId("CC11");
        b.setCustCenterId("CC11");
        // b is deleted, which the flag and active-status finders below must tell apart from a.
        b.setDeleteFlag(1);
        basis.save(a);
        basis.save(b);
        basis.save(info("CJ11", "C3", "B1"));
        is(basis.getCustByBranchIdCustNameDeleteFlag("CJ11", "A100", 0), a);
        assertEquals(a.getPk(), basis.getCustByCustIdBranchId("C1", "CJ11").getPk());
        // The getAll form also returns the deleted b.
        is(basis.getAllCustByCustIdBranchId("C2", "CJ11"), b);
        assertEquals(b.getPk(), basis.getCustByCustNoBranchId("A1999", "CJ11").getPk());
        is(basis.getCustByBranchIdCustNoDeleteFlag("CJ11", "A1999", 1), b);
        List<String> ids = List.of("C1", "C2");
        // Both rows are active "1", yet only a is found because b has deleteFlag 1.
        is(basis.getCustByBranchIdIsActiveCustIds("CJ11", "1", ids), a);
        is(basis.getCustByBranchIdCustIds("CJ11", ids), a);
        is(basis.getCustByBranchIdPartnerTypeIdCustNames("CJ11", "P", List.of("A100", "A1999")), a);
        // The single-row lookup by centre id gives b, while the list form below gives both a and
        // b.
        assertEquals(b.getPk(), basis.getCustByCustCenterId("CC11").getPk());
        is(basis.getAllCustByCustCenterId("CC11"), a, b);
        // The number prefix "A1" counts A100 and A1999 (2), the deleted one included; "A10" counts
        // only A100 (1).
        assertEquals(2, basis.countByBranchIdCustNo10("CJ11", "A1"));
        assertEquals(1, basis.countByBranchIdCustNo10("CJ11", "A10"));
    }

    @Test
    @DisplayName("J12 customers changed in [start, end) are paged, for one branch or all: the end instant is out")
    void j12() {
        // Year 2001 keeps these rows apart from J17's, which use 2002.
        window("CJ12", "2001", (from, to, page) -> basis.getCustByBranchAndLastModifyPage("CJ12", from, to, page), basis::getCustByLastModifyPage);
    }

    @Test
    @DisplayName("J13 a customer's bank, contact way, store addresses; business and logistics by pk")
    void j13() {
        CustBankEntity bank = save(keys(new CustBankEntity(), "CJ13", "C1"));
        CustConWayEntity way = save(keys(new CustConWayEntity(), "CJ13", "C1"));
        CustStoAddEntity add = save(keys(new CustStoAddEntity(), "CJ13", "C1"));
        is(basis.getCustBank("CJ13", "C1"), bank);
        is(basis.getCustContactWay("CJ13", "C1"), way);
        is(basis.getCustStoreAdd("CJ13", "C1"), add);
        // Business and logistics records are saved with no keys and read back only by pk.
        CustBusinessInfo business = save(new CustBusinessInfo());
        CustLogisticsInfo logistics = save(new CustLogisticsInfo());
        assertEquals(business.getPk(), basis.getCustBusiness(business.getPk()).getPk());
        assertEquals(logistics.getPk(), basis.getCustLogistics(logistics.getPk()).getPk());
    }

    @Test
    @DisplayName("J14 credit, fixture, licence and quality records saved, read by pk and by branch and customer")
    void j14() {
        // Each save returns the stored record, whose pk the reads by pk need.
        CustCreditInfo credit = basis.saveCustCredit(keys(new CustCreditInfo(), "CJ14", "C1"));
        assertEquals("C1", basis.getCustCredit(credit.getPk()).getCustId());
        assertEquals(credit.getPk(), basis.getCustCredit("CJ14", "C1").getPk());
        CustFixtureInfo fixture = basis.saveCustFixture(keys(new CustFixtureInfo(), "CJ14", "C1"));
        assertEquals("C1", basis.getCustFixture(fixture.getPk()).getCustId());
        is(basis.getCustFixture("CJ14", "C1"), fixture);
        CustLicenseInfo lic = basis.saveCustLic(keys(new CustLicenseInfo(), "CJ14", "C1"));
        assertEquals("C1", basis.getCustLic(lic.getPk()).getCustId());
        is(basis.getCustLic("CJ14", "C1"), lic);
        CustQualificationInfo quality = basis.saveCustQuality(keys(new CustQualificationInfo(), "CJ14", "C1"));
        assertEquals("C1", basis.getCustQuality(quality.getPk()).getCustId());
        assertEquals(quality.getPk(), basis.getCustQuality("CJ14", "C1").getPk());
    }

    @Test
    @DisplayName("J15 a customer's staff relation by business type code, and its staff id and name from an upper-case map")
    void j15() {
        CustEmpRelEntity sale = relation("CJ15", "SALE", "S1"), buy = relation("CJ15", "BUY", "S2");
        is(basis.getCustEmpRelation("CJ15", "C1"), sale, buy);
        assertEquals("S1", basis.getCustEmpRelationBusinesTypeCode("CJ15", "C1", "SALE").getStaffId());
        assertEquals("S2", basis.getCustEmpRelationByBranchIdAndCustIdAndBusinesTypeCode("CJ15", "C1", "BUY").getStaffId());
        // The map is read by upper-case keys; BUY selects staff S2 and the name relation() gave
        // it.
        Map<String, String> param = Map.of("BRANCHID", "CJ15", "CUSTID", "C1", "BUSINESTYPECODE", "BUY");
        assertEquals("S2", basis.getCustEmpRelationStffID(param));
        assertEquals("name S2", basis.getCustEmpRelationStffName(param));
    }

    @Test
    @DisplayName("J16 customers saved and read by pk, pks, stored copy, finders, and first by number prefix in order")
    void j16() {
        // a and b share custId C1 but differ in usage id (US and U2); c is customer C2 with a
        // centre id.
        CustMainEntity a = plusImpl.save(ent("CJ16", "C1", "A11", US)), b = plusImpl.save(ent("CJ16", "C1", "A100", "U2"));
        CustMainEntity c = ent("CJ16", "C2", "A10", US);
        c.setCustCenterId("CC16");
        plusImpl.save(c);
        assertEquals("A11", plus.getCustByPk(a.getPk()).getCustNo());
        is(plus.getCustByPks(List.of(a.getPk(), b.getPk(), -1L)), a, b);
        a.setCustName("unsaved");
        // ent() names each customer after its branch, so the stored name is CJ16 and the unsaved
        // change is not seen.
        assertEquals("CJ16", plus.getOldCust(a).getCustName());
        // All three carry the name CJ16, so the name lookup finds them all.
        is(plus.getCustByBranchIdCustNameDeleteFlag("CJ16", "CJ16", 0), a, b, c);
        is(plus.getAllCustByCustIdBranchId("C1", "CJ16"), a, b);
        // Returns the same customer minus the row whose pk is passed.
        is(plus.getAllCustByCustIdBranchIdExclusivePk("C1", "CJ16", a.getPk()), b);
        // Only the usage id separates b from a here.
        assertEquals(b.getPk(), plus.getCustByCustIdBranchIdOuIdUsageId("C1", "CJ16", OU, "U2").getPk());
        assertEquals(c.getPk(), plus.getCustByCustNoBranchIdOuIdUsageId("A10", "CJ16", OU, US).getPk());
        assertEquals(b.getPk(), plus.getFirstCustByBranchIdCustNoDeleteFlag("CJ16", "A100", 0).getPk());
        // Among A11, A100 and A10, all starting with "A1", the expected row is A10, first in text
        // order (A10 < A100 < A11).
        assertEquals("A10", plus.getCustByBranchIdAndCustNoOrder("CJ16", "A1", 0).getCustNo());
        is(plus.getAllCustByCustCenterId("CC16"), c);
    }

    @Test
    @DisplayName("J17 customers changed in [start, end) are paged, for one branch or all: the end instant is out")
    void j17() {
        window("CJ17", "2002", (from, to, page) -> plus.getCustByBranchAndLastModifyPage("CJ17", from, to, page), plus::getCustByLastModifyPage);
    }

    @Test
    @DisplayName("J18 child records by the four keys, staff id and name from a map, fixtures and licences by pk")
    void j18() {
        CustBankEntity bank = save(keys(new CustBankEntity(), "CJ18", "C1"));
        CustConWayEntity way = save(keys(new CustConWayEntity(), "CJ18", "C1"));
        CustStoAddEntity add = save(keys(new CustStoAddEntity(), "CJ18", "C1"));
        CustEmpRelEntity rel = relation("CJ18", "SALE", "S1");
        is(plus.getCustBank("CJ18", "C1", OU, US), bank);
        is(plus.getCustContactWay("CJ18", "C1", OU, US), way);
        is(plus.getCustStoreAdd("CJ18", "C1", OU, US), add);
        is(plus.getCustEmpRelation("CJ18", "C1", OU, US), rel);
        assertEquals("S1", plus.getCustEmpRelationBusinesTypeCode("CJ18", "C1", OU, US, "SALE").getStaffId());
        Map<String, String> param = Map.of("BRANCHID", "CJ18", "CUSTID", "C1", "BUSINESTYPECODE", "SALE", "OUID", OU, "USAGEID", US);
        assertEquals("S1", plus.getCustEmpRelationStffID(param));
        assertEquals("name S1", plus.getCustEmpRelationStffName(param));
        CustFixtureEntity fixture = plus.saveCustFixture(keys(new CustFixtureEntity(), "CJ18", "C1"));
        assertEquals(OU, plus.getCustFixture(fixture.getPk()).getOuId());
        is(plus.getCustFixture("CJ18", "C1", OU, US), fixture);
        CustLicEntity lic = plus.saveCustLic(keys(new CustLicEntity(), "CJ18", "C1"));
        assertEquals(OU, plus.getCustLic(lic.getPk()).getOuId());
        is(plus.getCustLic("CJ18", "C1", OU, US), lic);
    }

    @Test
    @DisplayName("J19 customers are queried by a Specification, as a list and a page, and by an Example")
    void j19() {
        CustMainEntity a = plusImpl.save(ent("CJ19", "C1", "N1", US)), b = plusImpl.save(ent("CJ19", "C2", "N2", US));
        Specification<CustMainEntity> spec = (root, query, cb) -> cb.equal(root.get("branchId"), "CJ19");
        is(plus.getCustsBySpecification(spec), a, b);
        // Page index 1 of size 1, sorted by pk, holds the second row b; the total still counts
        // both.
        Page<CustMainEntity> page = plus.getCustsBySpecification(spec, PageRequest.of(1, 1, Sort.by("pk")));
        assertEquals(2, page.getTotalElements());
        is(page.getContent(), b);
        CustMainEntity probe = new CustMainEntity();
        probe.setBranchId("CJ19");
        probe.setCustNo("N2");
        // The probe's branch and number, CJ19 and N2, match b alone.
        is(plus.getCustsByExample(Example.of(probe)), b);
    }

    @Test
    @DisplayName("J20 key combinations are ORed, need deleteFlag 0, and isAllocate 1 only when asked; [] finds nothing")
    void j20() {
        List<CustMainEntity> rows = allocated("CJ20");
        combos(rows, e -> new BranchIdCustNo(e.getBranchId(), e.getCustNo()), plus::getCustsByBranchIdCustNo);
        combos(rows, e -> new BranchIdCustNo(e.getBranchId(), e.getCustNo()), plus::getCustMainsByBranchIdCustNo);
        combos(rows, e -> new BranchIdCustId(e.getBranchId(), e.getCustId()), plus::getCustsByBranchIdCustId);
        combos(rows, e -> new BranchIdOuIdCustIdUsageId(e.getBranchId(), OU, e.getCustId(), US), plus::getCustsByBranchIdOuIdCustIdUsageId);
        combos(rows, e -> new OuIdCustIdUsageId(OU, e.getCustId(), US), plus::getCustsByOuIdCustIdUsageId);
    }

    @Test
    @DisplayName("J21 the common view by ids, four keys, numbers and flags, combinations; pages are zero-based, newest pk first")
    void j21() {
        List<CustMainEntity> rows = allocated("CJ21");
        CustMainEntity a = rows.get(0), b = rows.get(1);
        CustMainInfo active = basis.getCustByPk(a.getPk());
        // ent() sets no isActive, so after this save a is the only active row, which the "1"
        // lookups below rely on.
        active.setIsActive("1");
        basis.save(active);
        List<String> ids = List.of(a.getCustId(), b.getCustId());
        is(plus.getAllVwCommonCust("CJ21", ids), a, b);
        is(plus.getVwCommonCust("CJ21", ids, OU, US), a, b);
        is(plus.getAllVwCommonCust("CJ21", b.getCustId()), b);
        assertEquals(b.getPk(), plus.getVwCommonCust("CJ21", b.getCustId(), OU, US).getPk());
        assertEquals(b.getPk(), plus.getVwCommonCustByCustNo("CJ21", b.getCustNo(), OU, US).getPk());
        List<String> nos = List.of(a.getCustNo(), b.getCustNo());
        is(plus.getVwCommonCustByNo("CJ21", nos, 0, "1"), a);
        is(plus.getVwCommonCustByNo("CJ21", nos, 0, "1", OU, US), a);
        // No row has usage U2, so nothing is found.
        is(plus.getVwCommonCustByNo("CJ21", nos, 0, "1", OU, "U2"));
        // Pages are zero-based and newest pk first: page 0 of size 2 holds the deleted third row
        // and b, and page 1 holds a. The deleted row is not filtered out in this view.
        assertEquals(List.of(rows.get(2).getPk(), b.getPk()), pks(plus.getVwCommonCust("CJ21", "CJ21", 0, 2)));
        assertEquals(List.of(a.getPk()), pks(plus.getVwCommonCust("CJ21", "CJ21", 1, 2)));
        combos(rows, e -> new BranchIdCustId(e.getBranchId(), e.getCustId()), plus::getCommonCustsByBranchIdCustId);
        combos(rows, e -> new BranchIdOuIdCustIdUsageId(e.getBranchId(), OU, e.getCustId(), US), plus::getCommonCustsByBranchIdOuIdCustIdUsageId);
        combos(rows, e -> new OuIdCustIdUsageId(OU, e.getCustId(), US), plus::getCommonCustsByOuIdCustIdUsageId);
    }

    // Rules

    @Test
    @DisplayName("getCustByPk throws for an unknown pk, in both services")
    void unknownPkThrows() {
        // -1 is never a saved pk, so both lookups must fail with an exception.
        assertThrows(RuntimeException.class, () -> basis.getCustByPk(-1L));
        assertThrows(RuntimeException.class, () -> plus.getCustByPk(-1L));
    }

    @Test
    @DisplayName("the staff id and name lookups give \"\" for an empty map and for no matching relation, in both services")
    void staffLookupsGiveEmpty() {
        relation("CJR", "SALE", "S1");
        Map<String, String> none = Map.of("BRANCHID", "CJR", "CUSTID", "C1", "BUSINESTYPECODE", "BUY", "OUID", OU, "USAGEID", US);
        // An empty map and a map whose BUY code matches no relation (only SALE is saved) both give
        // "" from all four lookups.
        for (Map<String, String> param : List.<Map<String, String>>of(Map.of(), none)) {
            assertEquals("", basis.getCustEmpRelationStffID(param));
            assertEquals("", basis.getCustEmpRelationStffName(param));
            assertEquals("", plus.getCustEmpRelationStffID(param));
            assertEquals("", plus.getCustEmpRelationStffName(param));
        }
    }

    // in pk order: allocated, not allocated, allocated but deleted; all named after the branch
    private List<CustMainEntity> allocated(String branch) {
        // The three rows share the branch and differ in customer id (suffix A, B, D) and number
        // (1, 2, 3).
        List<CustMainEntity> rows = List.of(ent(branch, branch + "A", branch + "1", US),
                ent(branch, branch + "B", branch + "2", US), ent(branch, branch + "D", branch + "3", US));
        rows.get(0).setIsAllocate(1);
        rows.get(1).setIsAllocate(0);
        rows.get(2).setIsAllocate(1);
        rows.get(2).setDeleteFlag(1);
        // Callers read pks from these same objects, so the saves must fill them in.
        rows.forEach(plusImpl::save);
        return rows;
    }

    // the keys of all three rows find the first two, or the first when isAllocate is asked
    private <T> void combos(List<CustMainEntity> rows, Function<CustMainEntity, T> key, BiFunction<List<T>, Boolean, List<?>> query) {
        // With false, rows 0 and 1 match and row 2 is left out as deleted; with true, only row 0,
        // the allocated live one, matches. An empty key list gives no rows.
        List<T> keys = rows.stream().map(key).collect(Collectors.toList());
        is(query.apply(keys, false), rows.get(0), rows.get(1));
        is(query.apply(keys, true), rows.get(0));
        is(query.apply(List.of(), false));
    }

    // rows changed at the start, inside and at the end of [T00, T02), and one at T00 in another branch
    private void window(String branch, String year, Paged inBranch, Paged all) {
        List<CustMainInfo> rows = List.of(info(branch, "C1", "N1"), info(branch, "C2", "N2"), info(branch, "C3", "N3"), info(branch + "X", "C1", "N1"));
        // Hours come from i % 3: 0, 1 and 2 for the branch rows, and 0 again for the fourth row in
        // branch plus "X".
        for (int i = 0; i < 4; i++) {
            rows.get(i).setLastModifyTime(at(year, i % 3));
            basis.save(rows.get(i));
        }
        Pageable page = PageRequest.of(0, 3);
        // The window [00:00, 02:00) holds rows 0 and 1 of the branch; row 2 at 02:00 is out
        // because the end is excluded.
        is(inBranch.find(at(year, 0), at(year, 2), page).getContent(), rows.get(0), rows.get(1));
        // Across branches the window holds rows 0 and 1 and the other branch's row, three in all;
        // a page size of 3 fits them.
        assertEquals(3, all.find(at(year, 0), at(year, 2), page).getTotalElements());
    }

    /**
     * Lets the branch query, a lambda, and the all-branch query, a method reference, be passed the
     * same way.
     */
    interface Paged {
        Page<?> find(Date from, Date to, Pageable pageable);
    }

    /**
     * Saves a staff relation for customer C1 whose staff name is "name " plus the staff id, the
     * text that J15, J18 and the rules test expect.
     */
    private CustEmpRelEntity relation(String branch, String code, String staffId) {
        CustEmpRelEntity rel = keys(new CustEmpRelEntity(), branch, "C1");
        rel.setBusinesTypeCode(code);
        rel.setStaffId(staffId);
        rel.setStaffName("name " + staffId);
        return save(rel);
    }

    /**
     * Builds an active (isActive "1"), undeleted customer whose name equals its number.
     */
    private static CustMainInfo info(String branch, String custId, String custNo) {
        CustMainInfo c = keys(new CustMainInfo(), branch, custId);
        c.setCustNo(custNo);
        c.setCustName(custNo);
        c.setIsActive("1");
        c.setDeleteFlag(0);
        return c;
    }

    /**
     * Builds an undeleted customer named after its branch, with no isActive set.
     */
    private static CustMainEntity ent(String branch, String custId, String custNo, String usageId) {
        CustMainEntity c = keys(new CustMainEntity(), branch, custId);
        c.setUsageId(usageId);
        c.setCustNo(custNo);
        c.setCustName(branch);
        c.setDeleteFlag(0);
        return c;
    }

    // sets branchId and custId, and ouId OU and usageId US where the class has them
    private static <T> T keys(T record, String branch, String custId) {
        BeanWrapper w = new BeanWrapperImpl(record);
        w.setPropertyValue("branchId", branch);
        w.setPropertyValue("custId", custId);
        // setPropertyValue throws for a property the class lacks, so the ou and usage ids are set
        // only where ouId exists; usageId is expected to come with it.
        if (w.isWritableProperty("ouId")) {
            w.setPropertyValue("ouId", OU);
            w.setPropertyValue("usageId", US);
        }
        return record;
    }

    private <T> T save(T record) {
        // The record is persisted and committed in its own transaction; the generated pk is filled
        // on the same object that is returned.
        return tx.execute(s -> {
            em.persist(record);
            return record;
        });
    }

    private static Timestamp at(String year, int hour) {
        // Only one-digit hours fit the "0" prefix: year 2001 and hour 2 give "2001-01-01
        // 02:00:00", read in the JVM's default time zone.
        return Timestamp.valueOf(year + "-01-01 0" + hour + ":00:00");
    }

    private static List<Object> sortedPks(List<?> records) {
        // Sorted, so the comparison ignores the order a query returns rows in.
        return pks(records).stream().sorted().collect(Collectors.toList());
    }

    private static void is(List<?> found, Object... records) {
        // Duplicates still count, and with no records the query must return nothing.
        assertEquals(sortedPks(List.of(records)), sortedPks(found));
    }
}

/*
 * Runs Spring Boot integration tests against two product services. ProdBasisService works on
 * ProdMain_Info rows saved by main(); ProdBasisPlusService (and its implementation, for
 * getObjectByPks) works on ProdMainEntity rows saved by prod(). Both helpers fill defaults, then
 * let a per-test consumer change them before saving: product number "NO-" plus the product id,
 * state 2 and deleteFlag 0, plus, for prod(), io id IO, serial SN, active "01" and allocated 1.
 * Each test uses its own branch id, so its assertions see only its own rows. Results are compared
 * by pk through OrgStaffJobsTest.pks, or by sorted product ids. Two repositories save the side
 * records that the services only read.
 */
package jzt.erp.middleware.basis.biz.service.prod;

import static jzt.erp.middleware.basis.biz.service.orgstaff.OrgStaffJobsTest.pks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import jzt.erp.middleware.basis.contracts.entity.prod.CommonProdInfo;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdAuth_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdBusiness_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdLicEntity;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdLicense_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdLogistics_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdMainEntity;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdMain_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdQuality_Info;
import jzt.erp.middleware.basis.contracts.entity.prod.ProdWideQryInfo;
import jzt.erp.middleware.basis.contracts.service.prod.ProdBasisPlusService;
import jzt.erp.middleware.basis.contracts.service.prod.ProdBasisService;
import jzt.erp.middleware.basis.repository.prod.ProdAuthRepository;
import jzt.erp.middleware.basis.repository.prod.ProdLogisticsRepository;
import jzt.erp.middleware.common.dto.prod.BranchIdIoIdProdId;
import jzt.erp.middleware.common.dto.prod.BranchIdProdId;
import jzt.erp.middleware.common.dto.prod.BranchIdProdNo;
import jzt.erp.middleware.common.dto.prod.IoIdProdId;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;

@SpringBootTest
class ProdJobsTest {

    /**
     * The first 20 rows in ascending pk order, so page contents compare in save order as long as
     * fewer than 20 rows match.
     */
    private static final PageRequest ALL = PageRequest.of(0, 20, Sort.by("pk"));

    @Autowired
    private ProdBasisService first;

    @Autowired
    private ProdBasisPlusService plus;

    @Autowired
    private ProdBasisPlusServiceImpl plusImpl;

    @Autowired
    private ProdAuthRepository authRepository;

    @Autowired
    private ProdLogisticsRepository logisticsRepository;

    @Test
    @DisplayName("J22 a product is saved, read by pk, pks, stored copy, deleted; an unknown pk throws")
    void firstSavesReadsDeletes() {
        ProdMain_Info saved = main("P-J22", "J22-A", m -> { });
        ProdMain_Info read = first.getObjectByPk(saved.getPk());
        assertEquals("J22-A", read.getProdId());
        // The unknown pk -1 is dropped, and only the saved row comes back.
        assertEquals(List.of(saved.getPk()), pks(first.getObjectByPks(List.of(saved.getPk(), -1L))));
        read.setProdNo("edited");
        // getOldObject returns the stored product number, not the value just edited on the object
        // read back.
        assertEquals("NO-J22-A", first.getOldObject(read).getProdNo());

        first.delete(saved.getPk());
        // After the delete, reading the same pk throws instead of returning null.
        assertThrows(RuntimeException.class, () -> first.getObjectByPk(saved.getPk()));
    }

    @Test
    @DisplayName("J23 products are found by id, number, state, id and number lists, bloc id")
    void firstFinders() {
        // a and b share a bloc id; gone is saved as deleted.
        ProdMain_Info a = main("P-J23", "J23-A", m -> m.setBlocId("BLOC"));
        ProdMain_Info b = main("P-J23", "J23-B", m -> m.setBlocId("BLOC"));
        ProdMain_Info gone = main("P-J23", "J23-C", m -> m.setDeleteFlag(1));
        assertEquals(a.getPk(), first.getProd("P-J23", "J23-A").getPk());
        assertEquals(List.of(a.getPk()), pks(first.getAllProd("P-J23", "J23-A")));
        assertEquals(List.of(a.getPk()), pks(first.getProdByBranchIDProdNoProdState("P-J23", "NO-J23-A", 2)));
        // J23-C is deleted, so only J23-A is returned.
        assertEquals(List.of(a.getPk()), pks(first.getByBranchIdProdIds("P-J23", List.of("J23-A", "J23-C"))));
        // Likewise only J23-B, since NO-J23-C belongs to the deleted row.
        assertEquals(List.of(b.getPk()), pks(first.getProdByBranchIdProdNos("P-J23", List.of("NO-J23-B", "NO-J23-C"))));
        // the single-number reads do not filter on deleteFlag
        assertEquals(gone.getPk(), first.getProdByBranchIdProdNo("P-J23", "NO-J23-C").getPk());
        assertEquals(List.of(gone.getPk()), pks(first.getAllByBranchIdProdNo("P-J23", "NO-J23-C")));
        // Of the two rows sharing BLOC, b is the one expected.
        assertEquals(b.getPk(), first.getProdByBranchIdBlocId("P-J23", "BLOC").getPk());
    }

    @Test
    @DisplayName("J24 the half-open window [start, end) is paged, per branch and for all")
    void firstPagesByLastModify() {
        // A fixed instant, with end one hour (3600000 ms) later, so the window covers exactly one
        // hour.
        Date start = new Date(360000000000L);
        Date end = new Date(start.getTime() + 3600000L);
        ProdMain_Info atStart = main("P-J24", "J24-A", m -> m.setLastModifyTime(start));
        main("P-J24", "J24-B", m -> m.setLastModifyTime(end));
        // Expected inside the window: A, exactly at start. Expected outside: B, exactly at end,
        // and C, a second before start.
        main("P-J24", "J24-C", m -> m.setLastModifyTime(new Date(start.getTime() - 1000)));
        // D is inside the window but in another branch, so it appears only in the all-branch page.
        ProdMain_Info other = main("P-J24b", "J24-D", m -> m.setLastModifyTime(new Date(end.getTime() - 1000)));
        assertEquals(List.of(atStart.getPk()), pks(first.getProdByBranchAndLastModifyPage("P-J24", start, end, ALL).getContent()));
        // The all-branch page lists A before D in pk order.
        assertEquals(List.of(atStart.getPk(), other.getPk()), pks(first.getProdByLastModifyPage(start, end, ALL).getContent()));
    }

    @Test
    @DisplayName("J25 auth, business, licence, logistics, quality records are saved and read")
    void firstSideRecords() {
        // Saved through the repository because this test reads auth records through the service
        // and never saves them there.
        ProdAuth_Info auth = authRepository.save(new ProdAuth_Info());
        assertEquals(auth.getPk(), first.findAuthInfo(auth.getPk()).getPk());
        // An unknown pk gives null here, while a product read by an unknown pk throws.
        assertNull(first.findAuthInfo(-1L));

        ProdBusiness_Info business = new ProdBusiness_Info();
        // Sets the branch, product and flag that every side record here shares: P-J25, J25-A and
        // 0.
        fill(business::setBranchId, business::setProdId, business::setDeleteFlag);
        business = first.saveProdBusiness(business);
        assertEquals(business.getPk(), first.findBusinessInfo("J25-A", "P-J25").getPk());
        assertEquals("J25-A", first.getProdBusinessByPk(business.getPk()).getProdId());

        ProdLicense_Info lic = new ProdLicense_Info();
        fill(lic::setBranchId, lic::setProdId, lic::setDeleteFlag);
        lic = first.saveProdLic(lic);
        assertEquals(List.of(lic), first.getProdLicByProdIdBranchID("J25-A", "P-J25"));

        ProdLogistics_Info logistics = new ProdLogistics_Info();
        fill(logistics::setBranchId, logistics::setProdId, logistics::setDeleteFlag);
        // Logistics is saved through its repository and then read back through the service.
        logistics = logisticsRepository.save(logistics);
        assertEquals(logistics.getPk(), first.findLogisticsInfo("J25-A", "P-J25").getPk());

        ProdQuality_Info quality = new ProdQuality_Info();
        fill(quality::setBranchId, quality::setProdId, quality::setDeleteFlag);
        quality.setSerialNo("SN-J25");
        Long qualityPk = first.saveProdQuality(quality).getPk();
        assertEquals(qualityPk, first.findByProdIdAndBranchIDAndDeleteFlag("J25-A", "P-J25").getPk());
        // J25-X matches nothing, so only the one quality record is found.
        assertEquals(1, first.findByProdIdsAndBranchIDAndDeleteFlag(List.of("J25-A", "J25-X"), "P-J25").size());
        assertEquals(1, first.findByBranchIDAndSerialNoAndDeleteFlag("P-J25", "SN-J25").size());
        assertEquals("SN-J25", first.getProdQualityByPk(qualityPk).getSerialNo());
    }

    @Test
    @DisplayName("J26 products are saved, read, found and deleted; an unknown pk throws")
    void plusSavesFindsDeletes() {
        ProdMainEntity a = prod("P-J26", "J26-A", e -> e.setBlocId("BLOC"));
        // a2 has the same branch and product id as a but io id IO2, and so shares a's product
        // number.
        ProdMainEntity a2 = prod("P-J26", "J26-A", e -> { e.setIoId("IO2"); e.setBlocId("BLOC"); });
        assertEquals("J26-A", plus.getObjectByPk(a.getPk()).getProdId());
        // getObjectByPks is called on the implementation, and the unknown pk -1 is dropped.
        assertEquals(List.of(a.getPk()), pks(plusImpl.getObjectByPks(List.of(a.getPk(), -1L))));
        ProdMainEntity edited = plus.getObjectByPk(a.getPk());
        edited.setProdNo("edited");
        assertEquals("NO-J26-A", plus.getOldObject(edited).getProdNo());

        assertEquals(List.of(a.getPk(), a2.getPk()), pks(plus.getProdList("P-J26", "J26-A")));
        // The pk passed in is excluded, leaving only a2.
        assertEquals(List.of(a2.getPk()), pks(plus.getProdListExclusivePk("P-J26", "J26-A", a.getPk())));
        assertEquals(a2.getPk(), plus.getProdByBranchIdProdIdIoId("P-J26", "J26-A", "IO2").getPk());
        // Both rows share NO-J26-A and state 2.
        assertEquals(2, plus.getProdByBranchIdProdNoProdState("P-J26", "NO-J26-A", 2).size());
        // The io id tells the two apart: IO selects a.
        assertEquals(a.getPk(), plus.getProdByBranchIdProdNoIoId("P-J26", "NO-J26-A", "IO").getPk());
        assertEquals(2, plus.getAllByBranchIdProdNo("P-J26", "NO-J26-A").size());
        // This finder returns a2 ahead of a.
        assertEquals(List.of(a2.getPk(), a.getPk()), pks(plus.getAllProdByBranchIdBlocId("P-J26", "BLOC")));
        // Serial SN together with io id IO2 matches only a2.
        assertEquals(List.of(a2.getPk()), pks(plus.findByBranchIdAndSerialNoAndIoIdAndDeleteFlag("P-J26", "SN", "IO2")));

        plus.delete(a.getPk());
        assertThrows(RuntimeException.class, () -> plus.getObjectByPk(a.getPk()));
    }

    @Test
    @DisplayName("J27 the half-open window [start, end) is paged, per branch and for all")
    void plusPagesByLastModify() {
        Date start = new Date(400000000000L);
        Date end = new Date(start.getTime() + 3600000L);
        ProdMainEntity atStart = prod("P-J27", "J27-A", e -> e.setLastModifyTime(start));
        // The window is as in J24: B, exactly at end, is excluded.
        prod("P-J27", "J27-B", e -> e.setLastModifyTime(end));
        prod("P-J27", "J27-C", e -> e.setLastModifyTime(new Date(start.getTime() - 1000)));
        // D is in another branch exactly at start, so only the all-branch page includes it.
        ProdMainEntity other = prod("P-J27b", "J27-D", e -> e.setLastModifyTime(start));
        assertEquals(List.of(atStart.getPk()), pks(plus.getProdByBranchAndLastModifyPage("P-J27", start, end, ALL).getContent()));
        assertEquals(List.of(atStart.getPk(), other.getPk()), pks(plus.getProdByLastModifyPage(start, end, ALL).getContent()));
    }

    @Test
    @DisplayName("J28 the wide query copies the properties and returns only the requested page; by pks")
    void wideQuery() {
        Date time = new Date(420000000000L);
        prod("P-J28", "J28-A", e -> { });
        prod("P-J28", "J28-B", e -> { });
        ProdMainEntity c = prod("P-J28", "J28-C", e -> { e.setLastModifyTime(time); e.setBlocId("BLOC"); });
        // D is inactive ("00"), leaving A, B and C for the "01" filter.
        prod("P-J28", "J28-D", e -> e.setIsActive("00"));
        // Page 1 of size 2 in pk order skips A and B, so only C remains.
        List<ProdWideQryInfo> page = plus.findAllByBranchIdAndDeleteFlagAndIsActive("P-J28", 0, "01", PageRequest.of(1, 2, Sort.by("pk")));
        assertEquals(1, page.size());
        ProdWideQryInfo wide = page.get(0);
        // The wide row carries C's pk and ids, the prod() defaults IO, SN and allocated 1, plus
        // the bloc id and time set for C.
        assertEquals(List.of(c.getPk(), "J28-C", "IO", "BLOC", "SN", 1, time), List.of(wide.getPk(), wide.getProdId(),
                wide.getIoId(), wide.getBlocId(), wide.getSerialNo(), wide.getIsAllocate(), wide.getLastModifyTime()));

        List<ProdWideQryInfo> byPks = plus.getProdWideListByPks(List.of(c.getPk(), -1L));
        // The unknown pk -1 is dropped.
        assertEquals(List.of("J28-C"), byPks.stream().map(ProdWideQryInfo::getProdId).collect(Collectors.toList()));
    }

    @Test
    @DisplayName("J29 licences by branch, product and io id are saved and read, deleted ones left out")
    void plusLicences() {
        ProdLicEntity kept = plus.saveProdLic(lic(0));
        // The deleted licence is saved too, and the read must leave it out.
        plus.saveProdLic(lic(1));
        assertEquals(List.of(kept), plus.getProdLicByBranchIdProdIdIoId("P-J29", "J29-A", "IO"));
    }

    @Test
    @DisplayName("J30 products are queried by Specification (list and page) and by Example")
    void specificationAndExample() {
        ProdMainEntity a = prod("P-J30", "J30-A", e -> { });
        ProdMainEntity b = prod("P-J30", "J30-B", e -> e.setDeleteFlag(1));
        // Matches on branch only, so the deleted b is included too.
        Specification<ProdMainEntity> spec = (root, query, cb) -> cb.equal(root.get("branchId"), "P-J30");
        assertEquals(List.of(a.getPk(), b.getPk()), pks(plus.getProdsBySpecification(spec)));
        Page<ProdMainEntity> page = plus.getProdsBySpecification(spec, PageRequest.of(0, 1, Sort.by("pk")));
        // The page holds one row, but the total still counts both matches.
        assertEquals(2, page.getTotalElements());
        assertEquals(List.of(a.getPk()), pks(page.getContent()));
        ProdMainEntity probe = new ProdMainEntity();
        probe.setBranchId("P-J30");
        probe.setProdId("J30-B");
        // The probe sets only branch and product id, so only b matches.
        assertEquals(List.of(b.getPk()), pks(plus.getProdsByExample(Example.of(probe))));
    }

    @Test
    @DisplayName("J30 key combinations require deleteFlag 0, isAllocate 1 only when asked; one adds no filter")
    void keyCombinations() {
        // A is allocated, B is not, C is deleted
        prod("P-KC", "KC-A", e -> e.setIoId("IO-KC"));
        prod("P-KC", "KC-B", e -> { e.setIoId("IO-KC"); e.setIsAllocate(0); });
        prod("P-KC", "KC-C", e -> { e.setIoId("IO-KC"); e.setDeleteFlag(1); });
        // For each lookup form, A matches all filters, B fails only the allocation filter and C is
        // deleted. With true the expected result is A alone; with false it is A and B.
        List<String> ids = List.of("KC-A", "KC-B", "KC-C");
        List<BranchIdProdId> byId = ids.stream().map(id -> new BranchIdProdId("P-KC", id)).collect(Collectors.toList());
        List<BranchIdProdNo> byNo = ids.stream().map(id -> new BranchIdProdNo("P-KC", "NO-" + id)).collect(Collectors.toList());
        List<BranchIdIoIdProdId> byIo = ids.stream().map(id -> new BranchIdIoIdProdId("P-KC", "IO-KC", id)).collect(Collectors.toList());
        List<IoIdProdId> ioOnly = ids.stream().map(id -> new IoIdProdId("IO-KC", id)).collect(Collectors.toList());
        List<String> a = List.of("KC-A");
        List<String> ab = List.of("KC-A", "KC-B");

        assertEquals(a, prodIds(plus.getProdsByBranchIdProdId(byId, true)));
        assertEquals(ab, prodIds(plus.getProdsByBranchIdProdId(byId, false)));
        assertEquals(a, prodIds(plus.getProdsByBranchIdProdNo(byNo, true)));
        assertEquals(ab, prodIds(plus.getProdsByBranchIdProdNo(byNo, false)));
        assertEquals(a, prodIds(plus.getProdsByBranchIdIoIdProdId(byIo, true)));
        assertEquals(ab, prodIds(plus.getProdsByIoIdProdId(ioOnly, false)));
        assertEquals(a, prodIds(plus.getProdMainsByBranchIdProdNo(byNo, true)));
        assertEquals(ab, viewIds(plus.getCommonProdsByBranchIdProdId(byId, false)));
        assertEquals(a, viewIds(plus.getCommonProdsByBranchIdIoIdProdId(byIo, true)));
        assertEquals(ab, viewIds(plus.getCommonProdsByIoIdProdId(ioOnly, false)));
        // The single-argument form applies neither filter, so the deleted C is returned as well.
        assertEquals(ids, prodIds(plus.getProdsByIoIdProdId(byIo)));
        // An empty key list gives an empty result.
        assertTrue(plus.getProdsByBranchIdProdId(List.of(), false).isEmpty());
    }

    @Test
    @DisplayName("J31 the product view is read by ids, pages of flags, first by prefix, by number")
    void commonView() {
        // Here isActive holds the test's own marker value "J31" instead of "01"; the page queries
        // filter on that value.
        ProdMainEntity a = prod("P-J31", "J31-A", e -> e.setIsActive("J31"));
        ProdMainEntity b = prod("P-J31b", "J31-B", e -> e.setIsActive("J31"));
        prod("P-J31", "J31-C", e -> e.setDeleteFlag(1));
        // J31-X does not exist, so only J31-A is read.
        assertEquals(List.of("J31-A"), viewIds(plus.getVwCommonProd("P-J31", List.of("J31-A", "J31-X"))));
        // Without a branch, rows from both branches come back in pk order.
        assertEquals(List.of(a.getPk(), b.getPk()), plus.getVwCommonProdPage(0, "J31", ALL).map(CommonProdInfo::getPk).getContent());
        assertEquals(List.of(a.getPk()), plus.getVwCommonProdPage("P-J31", 0, "J31", ALL).map(CommonProdInfo::getPk).getContent());
        // findFirst skips the deleted row but not the inactive one
        assertEquals(a.getPk(), plus.findFirstVwCommonProd("P-J31", "NO-J31").getPk());
        // Only the deleted C has number NO-J31-C, so nothing is found.
        assertNull(plus.findFirstVwCommonProd("P-J31", "NO-J31-C"));
        // D keeps the default active value "01".
        prod("P-J31", "J31-D", e -> { });
        assertEquals(List.of("J31-D"), viewIds(plus.getVwCommonProdByNo("P-J31", "NO-J31-D")));
        // A's number gives nothing here, since A's isActive is "J31".
        assertTrue(plus.getVwCommonProdByNo("P-J31", "NO-J31-A").isEmpty());
    }

    @Test
    @DisplayName("J31 the prefix query keeps its fixed flags, the by-numbers query uses the caller's")
    void viewFlags() {
        prod("P-VF", "VF-A", e -> { });
        // B differs from A only in prodState 1; C is both deleted and inactive.
        prod("P-VF", "VF-B", e -> e.setProdState(1));
        prod("P-VF", "VF-C", e -> { e.setDeleteFlag(1); e.setIsActive("00"); });
        // The prefix query returns only A, so neither B's state 1 nor C's flags fall within its
        // fixed values.
        assertEquals(List.of("VF-A"), viewIds(plus.getVwCommonProd("P-VF", "NO-VF")));
        List<String> nos = List.of("NO-VF-A", "NO-VF-B", "NO-VF-C");
        // The flags passed in decide the match: 0, "01" and state 1 pick B, and 1, "00" and state
        // 2 pick C.
        assertEquals(List.of("VF-B"), viewIds(plus.findAllByBranchIdAndProdNoInAndDeleteFlagAndIsActiveAndProdState("P-VF", nos, 0, "01", 1)));
        assertEquals(List.of("VF-C"), viewIds(plus.findAllByBranchIdAndProdNoInAndDeleteFlagAndIsActiveAndProdState("P-VF", nos, 1, "00", 2)));
    }

    private ProdMain_Info main(String branchId, String prodId, Consumer<ProdMain_Info> set) {
        ProdMain_Info m = new ProdMain_Info();
        m.setBranchId(branchId);
        m.setProdId(prodId);
        m.setProdNo("NO-" + prodId);
        m.setProdState(2);
        m.setDeleteFlag(0);
        // The consumer runs after the defaults, so it can override any of them before the save.
        set.accept(m);
        return first.save(m);
    }

    private ProdMainEntity prod(String branchId, String prodId, Consumer<ProdMainEntity> set) {
        ProdMainEntity e = new ProdMainEntity();
        e.setBranchId(branchId);
        e.setProdId(prodId);
        e.setProdNo("NO-" + prodId);
        e.setIoId("IO");
        e.setSerialNo("SN");
        e.setProdState(2);
        e.setIsActive("01");
        e.setIsAllocate(1);
        e.setDeleteFlag(0);
        // The consumer runs last, so per-test values replace the defaults before the save.
        set.accept(e);
        return plus.save(e);
    }

    /**
     * Takes setters rather than an object, so one helper fills four unrelated record types with
     * the same branch, product and flag.
     */
    private static void fill(Consumer<String> branchId, Consumer<String> prodId, Consumer<Integer> deleteFlag) {
        branchId.accept("P-J25");
        prodId.accept("J25-A");
        deleteFlag.accept(0);
    }

    private static ProdLicEntity lic(int deleteFlag) {
        ProdLicEntity lic = new ProdLicEntity();
        lic.setBranchId("P-J29");
        lic.setProdId("J29-A");
        lic.setIoId("IO");
        lic.setDeleteFlag(deleteFlag);
        return lic;
    }

    private static List<String> prodIds(List<ProdMainEntity> rows) {
        // Product ids are sorted, so the comparison does not depend on the order the query
        // returns.
        return rows.stream().map(ProdMainEntity::getProdId).sorted().collect(Collectors.toList());
    }

    private static List<String> viewIds(List<CommonProdInfo> rows) {
        return rows.stream().map(CommonProdInfo::getProdId).sorted().collect(Collectors.toList());
    }
}

/*
 * Reads and writes organization records and staff-to-organization link records through three
 * Spring Data repositories, and after some writes publishes the changed record to Kafka through a
 * producer-report service. Organization saves and soft deletes always publish the saved
 * organization. Link writes publish only when the caller passes sendAms true. In that case the
 * staff row is reloaded, its non-deleted links and a derived branch id are attached, and then the
 * staff is published. Most other methods pass their arguments straight to a repository finder.
 */
package jzt.erp.middleware.basis.biz.service.orgstaff;

import com.jzt.wotu.mq.kafka.core.entity.KafkaProducerReport;
import com.jzt.wotu.mq.kafka.core.service.KafkaProducerReportBuilder;
import com.jzt.wotu.mq.kafka.core.service.KafkaProducerReportService;
import com.jzt.wotu.mq.kafka.core.vo.DefaultKafkaJsonKey;
import com.jzt.wotu.opentracing.WotuTrace;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrgStaffInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrganizationInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.StaffInfo;
import jzt.erp.middleware.basis.contracts.service.orgstaff.OrganizationBasisService;
import jzt.erp.middleware.basis.repository.orgstaff.OrgStaffRepository;
import jzt.erp.middleware.basis.repository.orgstaff.OrganizationRepository;
import jzt.erp.middleware.basis.repository.orgstaff.StaffRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@WotuTrace
public class OrganizationBasisServiceImpl implements OrganizationBasisService {
    private static final Logger log = LoggerFactory.getLogger(OrganizationBasisServiceImpl.class);

    @Autowired
    private OrganizationRepository organizationRepository;
    @Autowired
    OrgStaffRepository orgStaffRepository;
    @Autowired
    private KafkaProducerReportService kafkaProducerReportService;
    @Autowired
    private StaffRepository staffRepository;

    @Override
    public OrganizationInfo findByOrgNameAndIsBranchAndDeleteFlag(final String orgname, final Integer isbranch, final Integer deleteflage) {
        return this.organizationRepository.findByOrgNameAndIsBranchAndDeleteFlag(orgname, isbranch, deleteflage);
    }

    @Override
    public OrgStaffInfo findByOrgIdAndBranchIdAndStaffIdAndDeleteFlag(final String orgid, final String branchid, final String staffid, final Integer deleteflag) {
        return orgStaffRepository.findByOrgIdAndBranchIdAndStaffIdAndDeleteFlag(orgid, branchid, staffid, deleteflag);
    }

    @Override
    public OrgStaffInfo findByOrgIdAndStaffId(final String orgid, final String staffid) {
        return this.orgStaffRepository.findByOrgIdAndStaffId(orgid, staffid);
    }

    @Override
    public List<OrgStaffInfo> findAllByStaffId(String staffId) {
        return this.orgStaffRepository.findAllByStaffId(staffId);

    }

    @Override
    public List<OrgStaffInfo> findAllByorgId(String orgId) {
        return this.orgStaffRepository.findAllByOrgId(orgId);
    }

    @Override
    public List<OrgStaffInfo> findAllBybranchId(String branchId) {
        return this.orgStaffRepository.findAllByBranchId(branchId);
    }

    /**
     * Runs in one transaction that rolls back on any exception, so a failure while loading or
     * recording the staff message also undoes the delete. The delete comes first, and the staff
     * message is built after it.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteByOrgIdAndStaffId(String orgId, String staffId,boolean sendAms) {
        this.orgStaffRepository.deleteByOrgIdAndStaffId(orgId, staffId);
        if(sendAms){
            sendStaffToAms(staffId,"OrganizationBasisServiceImpl.deleteByOrgIdAndStaffId");
        }
    }

    /**
     * Removes the staff's link rows and then optionally publishes the staff. The published link
     * collection is rebuilt by buildStaffEntity from whatever links the repository returns after
     * the delete.
     */
    @Override
    public void deleteByStaffId(String staffId,boolean sendAms) {
        this.orgStaffRepository.deleteByStaffId(staffId);
        if(sendAms){
            sendStaffToAms(staffId,"OrganizationBasisServiceImpl.deleteByStaffId");
        }
    }

    @Override
    public OrganizationInfo findByOrgNameAndDeleteFlagAndBranchIDIsNotNull(String orgname, Integer deleteflage) {
        return this.organizationRepository.findByOrgNameAndDeleteFlagAndBranchIdIsNotNull(orgname, deleteflage);
    }

    /**
     * Returns null instead of an Optional when no row has this primary key.
     */
    @Override
    public OrganizationInfo GetOrganizationForPk(final Long pk) {
        final Optional<OrganizationInfo> infoOptional = this.organizationRepository.findById(pk);
        if (infoOptional.isPresent()) {
            return infoOptional.get();
        }
        return null;
    }

    /**
     * Matches only rows whose delete flag is 0. buildStaffEntity calls it with a link's branch id
     * to resolve that branch's organization.
     */
    @Override
    public OrganizationInfo findByOrgId(String orgid) {
        return this.organizationRepository.findByOrgIdAndDeleteFlag(orgid, 0);
    }


    /**
     * Soft delete: the row is kept with delete flag 1 and a fresh modify time, then flushed and
     * published keyed by its org id. It returns "1" whether or not the primary key existed. The
     * cached org-branch map entry is evicted after a normal return in both cases.
     */
    @CacheEvict(cacheNames = "ERP:LOOKUP:Org", key = "'OrgBranchListMap'")
    @Override
    public String DeleteOrganizationForPk(final Long pk) {
        final Optional<OrganizationInfo> infoOptional = this.organizationRepository.findById(pk);
        if (infoOptional.isPresent()) {
            OrganizationInfo info = infoOptional.get();
            info.setDeleteFlag(1);
            info.setLastModifyTime(new Date());
            OrganizationInfo res = this.organizationRepository.saveAndFlush(info);
            // The flag names the calling method so the consumer can tell which operation produced
            // the message.
            res.setFlag("OrganizationBasisServiceImpl.DeleteOrganizationForPk");
            sendToAms("erpToAmsOrgCustomer", res, res.getOrgId(), "Org");
        }
        return "1";
    }

    @Override
    public List<OrganizationInfo> findAllByIsBranchAndDeleteFlag(final Integer isBranch, final Integer deleteFlag) {
        return this.organizationRepository.findAllByIsBranchAndDeleteFlag(isBranch, deleteFlag);
    }

    @Override
    public OrganizationInfo findByBranchIdAndIsBranchAndDeleteFlag(final String branchID, final Integer isbranch, final Integer deleteflage) {
        return this.organizationRepository.findByBranchIdAndIsBranchAndDeleteFlag(branchID, isbranch, deleteflage);
    }

    @Override
    public OrganizationInfo findByOrgLevel(final String orglevel) {
        return this.organizationRepository.findByOrgLevel(orglevel);
    }

    @Override
    public List<OrganizationInfo> findAllByBranchIdAndIsBranch(final String branchid, final Integer isBranch) {
        return this.organizationRepository.findAllByBranchIdAndIsBranch(branchid, isBranch);
    }

    /**
     * Every save is published, both inserts and updates, using the flushed entity returned by the
     * repository.
     */
    @Override
    public OrganizationInfo saveOrg(OrganizationInfo info) {
        OrganizationInfo res = this.organizationRepository.saveAndFlush(info);
        res.setFlag("OrganizationBasisServiceImpl.saveOrg");
        sendToAms("erpToAmsOrgCustomer", res, res.getOrgId(), "Org");
        return res;
    }

    /**
     * The staff is looked up by the saved link's staff id, so the message carries that staff's
     * full link list rather than only this one link.
     */
    @Override
    public OrgStaffInfo saveOrgStaff(OrgStaffInfo info,boolean sendAms) {
        OrgStaffInfo res= orgStaffRepository.saveAndFlush(info);
        if(sendAms){
            sendStaffToAms(res.getStaffId(), "OrganizationBasisServiceImpl.saveOrgStaff");
        }
        return res;
    }

    @Override
    public Page<OrganizationInfo> findAllByDeleteFlagPage(Integer deleteflage, Pageable pageable) {
        Page<OrganizationInfo> org = organizationRepository.findAllByDeleteFlag(deleteflage, pageable);
        return org;
    }

    @Override
    public List<OrganizationInfo> findAllByEasIdAndDeleteFlag(Integer easId, Integer deleteflage) {
        return this.organizationRepository.findAllByEasIdAndDeleteFlag(easId, deleteflage);
    }

    @Override
    public OrganizationInfo queryFirstByTaxpayerNoAndDeleteFlag(String taxpayerNo, Integer isBranch, Integer deleteFlag) {
        return this.organizationRepository.queryFirstByTaxpayerNoAndIsBranchAndDeleteFlag(taxpayerNo, isBranch, deleteFlag);
    }

    @Override
    public List<OrgStaffInfo> findAllByStaffIdAndDeleteFlagAndIsPersonnel(String staffId, Integer deleteflag, Integer isPersonnel) {
        return this.orgStaffRepository.findAllByStaffIdAndDeleteFlagAndIsPersonnel(staffId, deleteflag, isPersonnel);
    }

    /**
     * Builds a message key from the scene and a unique key, then hands a report builder to the
     * report service with the fixed producer bean name. The unique key joins the caller's key, the
     * upper-cased class name of the payload and a random UUID. For example, org id A01 with an
     * OrganizationInfo payload gives
     * A01#JZT.ERP.MIDDLEWARE.BASIS.CONTRACTS.ENTITY.ORGSTAFF.ORGANIZATIONINFO#<uuid>. Because of
     * the UUID, repeated sends of the same record get distinct keys.
     */
    void sendToAms(String topic, Object data, String uniqueKey, String scene) {
        DefaultKafkaJsonKey key = new DefaultKafkaJsonKey();
        key.setScene(scene);
        //每次不同的唯一key
        key.setUniqueKey(uniqueKey + "#"
                + data.getClass().getName().toUpperCase(Locale.ROOT)
                + "#" + UUID.randomUUID().toString());
        KafkaProducerReportBuilder builder = KafkaProducerReport.createBuilder()
                .setScene(key.getScene())
                .setProducerBean("erpKafkaJkJvProducer")
                .setUniqueKey(key.getUniqueKey())
                .setTopic(topic)
                .setKey(key)
                .setData(data);

        kafkaProducerReportService.record(builder);
    }

    /**
     * If no staff row has this id, nothing is published and nothing signals it. The key argument
     * becomes the staff's flag, not a message key.
     */
    void sendStaffToAms(String staffId,String key) {
        StaffInfo staff=this.staffRepository.findByStaffId(staffId);
        if (staff!=null) {
            //给请求记录加上标识
            staff.setFlag(key);
            // buildStaffEntity changes the staff in place, so its return value is not needed here.
            // It must run before the send because the unique key reads the branch id it may
            // overwrite.
            this.buildStaffEntity(staff);
            // The branch id and staff id are joined with no separator: branch B1 and staff S9 give
            // B1S9. A null branch id is concatenated as the text null.
            sendToAms("erpToAmsStaffCustomer", staff, staff.getBranchId() + staff.getStaffId(), "Staff");
        }
    }

    /**
     * Loads every link for the staff, soft-deleted ones included, and replaces the staff's link
     * collection with those whose delete flag is 0. If the repository returns no links, the
     * collection and branch id are left as loaded. Otherwise the first kept link whose branch id
     * matches a live organization's org id sets the staff's branch id to that organization's
     * branch id. Example: links with branch ids X (deleted org) and Y (live org with branch id B7)
     * give branch id B7.
     */
    StaffInfo buildStaffEntity(StaffInfo staff) {
        List<OrgStaffInfo> list = findAllByStaffId(staff.getStaffId());
        if (!list.isEmpty() && list.size() > 0) {
            //排除掉被软删除的
            staff.setOrgStaffCollection(list.stream().filter(f -> f.getDeleteFlag().equals(0)).collect(Collectors.toList()));
            for (OrgStaffInfo orgStaff : staff.getOrgStaffCollection()) {
                // The link's branch id is passed as an org id. Organizations with delete flag 1
                // return null and are skipped.
                OrganizationInfo org = this.findByOrgId(orgStaff.getBranchId());
                if (org != null) {
                    staff.setBranchId(org.getBranchId());
                    break;
                }
            }
        }
        return staff;
    }
}

package jzt.erp.middleware.basis.contracts.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Data;

/**
 * One entry of the operation log: who did what, when, and a memo of the steps taken.
 */
@Data
@Entity
public class OpLogInfo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private Date beginTime;
    private Date endTime;
    @Enumerated(EnumType.STRING)
    private ELogLevel logLevel;
    private String loginKey;
    private String opName;
    private String opId;
    private String branchId;
    private String objectType;
    @Lob
    private String memo;
}

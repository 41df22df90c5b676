/*
 * Wraps a three-element ASN.1 certificate sequence and splits it into the to-be-signed part, the
 * outer signature algorithm and the signature bit string. When the first element is not already a
 * TbsCertificate, the constructor walks its inner sequence field by field and fills a new
 * TbsCertificate. It uses a running offset that depends on whether the explicit version tag is
 * present. It checks the version against the tagged trailing fields that follow the public key.
 * toASN1Primitive hands back the sequence given to the constructor.
 */
package app.cca.ui;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.math.BigInteger;

/**
 * Reads an X.509 certificate sequence.
 *
 <pre>
 Certificate ::= SEQUENCE {
 tbsCertificate       TbsCertificate,
 signatureAlgorithm   AlgorithmIdentifier,
 signature            BIT STRING
 }
 </pre>
 */
public final class CertificateStructure
        extends Asn1Object
{
    /**
     * Kept so that toASN1Primitive can return the input sequence itself.
     */
    public final AsnSequence structure;

    public final TbsCertificate                 tbsCertificate;
    public final AlgorithmIdentifier             signatureAlgorithm;
    public final DerBitString                         signatureValue;

    public CertificateStructure(
            AsnSequence  seq)
    {
        super(0);
        this.structure = seq;
        // Precondition: exactly three elements; anything else throws before any field is read.
        if (seq.size() != 3)
        {
            throw new IllegalArgumentException("sequence wrong size for a certificate");
        }

        Asn1Encodable tbsObject = seq.getObjectAt(0);
        // An element that is already a TbsCertificate is reused as is, with none of the version or
        // trailing-field checks below.
        boolean isTbs = tbsObject instanceof TbsCertificate;
        AlgorithmIdentifier algorithm = null;
        TbsCertificate tbs;
        if (isTbs)
        {
            tbs = (TbsCertificate) tbsObject;
        }
        else if (tbsObject != null)
        {
            AsnSequence tbsSeq = AsnSequence.getInstance(tbsObject);
            tbs = new TbsCertificate();
            tbs.seq = tbsSeq;
            // offset is -1 when the optional explicit version is absent
            int offset;
            // A tagged first element is the explicit version, so the serial number sits at index
            // offset + 1 = 1; without it the offset is -1 and the serial number is at index 0.
            if (tbsSeq.getObjectAt(0) instanceof AsnTaggedObject)
            {
                Asn1Encodable versionObject = ((AsnTaggedObject) tbsSeq.getObjectAt(0)).baseObject;
                tbs.version = AsnInteger.getInstance(versionObject != null ? versionObject.toASN1Primitive() : null);
                offset = 0;
            }
            else
            {
                tbs.version = new AsnInteger(0L);
                offset = -1;
            }
            // The version bytes are read as a signed big-endian integer. 0 marks version 1, 1
            // marks version 2, 2 clears both flags (version 3), and any other value throws.
            byte[] versionBytes = tbs.version.bytes;
            int isVersion2;
            int isVersion1;
            if (new BigInteger(versionBytes).equals(BigInteger.valueOf(0L)))
            {
                isVersion2 = 0;
                isVersion1 = 1;
            }
            else
            {
                byte[] secondBytes = tbs.version.bytes;
                if (new BigInteger(secondBytes).equals(BigInteger.valueOf(1L)))
                {
                    isVersion1 = 0;
                    isVersion2 = 1;
                }
                else
                {
                    byte[] thirdBytes = tbs.version.bytes;
                    if (!new BigInteger(thirdBytes).equals(BigInteger.valueOf(2L)))
                    {
                        throw new IllegalArgumentException("version number not recognised");
                    }
                    isVersion1 = 0;
                    isVersion2 = 0;
                }
            }
            tbs.serialNumber = AsnInteger.getInstance(tbsSeq.getObjectAt(offset + 1));
            Asn1Encodable signatureObject = tbsSeq.getObjectAt(offset + 2);
            AlgorithmIdentifier tbsSignature;
            if (signatureObject instanceof AlgorithmIdentifier)
            {
                tbsSignature = (AlgorithmIdentifier) signatureObject;
            }
            else if (signatureObject != null)
            {
                AsnSequence signatureSeq = AsnSequence.getInstance(signatureObject);
                tbsSignature = new AlgorithmIdentifier(signatureSeq);
            }
            else
            {
                tbsSignature = null;
            }
            tbs.signature = tbsSignature;
            tbs.issuer = DistinguishedName.getInstance(tbsSeq.getObjectAt(offset + 3));
            // Cast directly, so a validity field that is not a sequence fails with a
            // ClassCastException.
            AsnSequence validity = (AsnSequence) tbsSeq.getObjectAt(offset + 4);
            tbs.startDate = CertTime.getInstance(validity.getObjectAt(0));
            tbs.endDate = CertTime.getInstance(validity.getObjectAt(1));
            tbs.subject = DistinguishedName.getInstance(tbsSeq.getObjectAt(offset + 5));
            // With a version present the offset goes from 0 to 6, so the public key is at index 6;
            // without one it goes from -1 to 5.
            offset += 6;
            tbs.subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(tbsSeq.getObjectAt(offset));
            // Counts the elements after the public key. For example, size 10 at offset 6 leaves 3,
            // which a version 1 certificate rejects.
            int remaining = tbsSeq.size() - offset - 1;
            if (remaining != 0 && isVersion1 != 0)
            {
                throw new IllegalArgumentException("version 1 certificate contains extra data");
            }
            // Walks trailing elements from the last one back toward the key. Each must be tagged
            // or the cast throws, and a repeated tag leaves the value from the earlier element.
            for (; remaining > 0; remaining--)
            {
                AsnTaggedObject extra = (AsnTaggedObject) tbsSeq.getObjectAt(offset + remaining);
                int tagNo = extra.tagNo;
                // Tag 1 is the issuer unique id, 2 the subject unique id and 3 the extensions; any
                // other tag throws.
                if (tagNo != 1)
                {
                    if (tagNo != 2)
                    {
                        if (tagNo != 3)
                        {
                            String message = new StringBuilder("Unknown tag encountered in structure: ").append(extra.tagNo)
                                    .toString();
                            throw new IllegalArgumentException(message);
                        }
                        // Version 1 was already rejected above, so extensions survive only for
                        // version 3.
                        if (isVersion2 != 0)
                        {
                            throw new IllegalArgumentException("version 2 certificate cannot contain extensions");
                        }
                        AsnSequence extensionsSeq = AsnSequence.fromTagged(extra, true);
                        CertExtensions extensions;
                        if (extensionsSeq != null)
                        {
                            AsnSequence extensionsBody = AsnSequence.getInstance(extensionsSeq);
                            extensions = new CertExtensions(extensionsBody);
                        }
                        else
                        {
                            extensions = null;
                        }
                        tbs.extensions = extensions;
                    }
                    else
                    {
                        tbs.subjectUniqueId = DerBitString.fromTagged(extra);
                    }
                }
                else
                {
                    tbs.issuerUniqueId = DerBitString.fromTagged(extra);
                }
            }
        }
        else
        {
            // A null first element leaves tbsCertificate null without throwing.
            tbs = null;
        }
        tbsCertificate      = tbs;
        // Same conversion as the inner signature field; a null element leaves signatureAlgorithm
        // null.
        Asn1Encodable algorithmObject = seq.getObjectAt(1);
        if (algorithmObject instanceof AlgorithmIdentifier)
        {
            algorithm = (AlgorithmIdentifier) algorithmObject;
        }
        else if (algorithmObject != null)
        {
            AsnSequence algorithmSeq = AsnSequence.getInstance(algorithmObject);
            algorithm = new AlgorithmIdentifier(algorithmSeq);
        }
        signatureAlgorithm  = algorithm;

        signatureValue      = DerBitString.getInstance(seq.getObjectAt(2));
    }

    @Override
    public final Asn1Primitive toASN1Primitive()
    {
        // Returns the stored input rather than a re-encoded form.
        return structure;
    }
}

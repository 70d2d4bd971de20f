/*
 * Maps class, method and field names to replacement names through a table keyed by message-digest
 * values, and returns the input unchanged whenever no digest is set, no entry matches or any step
 * throws. Each public remap method builds a lookup key from slash-separated class names, the
 * separator and member details, then passes it to lookupMapping. lookupMapping hashes the key,
 * finds an encoded name in hashToName and XOR-decodes it with a second hash of the key plus salt.
 * Method and field lookups first try the declaring class, then each superclass and interface in
 * the order getHierarchyNames collects them. Results, misses and hierarchies are kept in static
 * caches, and one static MessageDigest is reset before each use.
 */
package me.PM2.monthlycrate.utils;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class NameRemapper {
    private static int counter;
    private static String salt;
    private static String charsetName;
    /**
     * Shared hasher, reset before each key hash and each decode hash; the public remap methods
     * check it for null before doing anything else.
     */
    private static MessageDigest digest;
    /**
     * Maps the signed BigInteger form of a key's digest to the encoded replacement name;
     * parseEntries fills it from base-36 key text.
     */
    private static HashMap hashToName;
    /**
     * Per-class override for the name written into method keys for a parameter type; classes
     * absent from it use their slash-separated name.
     */
    private static HashMap classNames;
    private static final boolean debug = false;
    /**
     * Joins the parts of each lookup key: class name, member name and, for methods, each parameter
     * type name followed by it.
     */
    private static String separator;
    /**
     * Full lookup key to decoded name, or to the literal "" for a key that had no entry, so a key
     * is not hashed again after its first lookup.
     */
    private static HashMap resolvedCache;
    /**
     * Class name to its list of supertype internal names, as built by collectSupertypes.
     */
    private static HashMap hierarchyCache;
    private static final String[] encodedStrings;
    /**
     * Holds the decoded form of each encodedStrings slot, filled lazily by decodeString.
     */
    private static final String[] decodedStrings;

    static {
        // The mapping data is hidden: with no entries and no digest, the remap methods return their input.
        encodedStrings = new String[0];
        // Same length as encodedStrings, so a slot index is valid in both arrays.
        decodedStrings = new String[encodedStrings.length];
    }

    /**
     * Fills the map by parsing two strings taken from decodeString; a later entry with an equal
     * key replaces an earlier one, as HashMap.put does.
     */
    private static void initMappings(HashMap map) {
        parseEntries(map, decodeString(-10942, -27562));
        parseEntries(map, decodeString(-10938, 3271));
    }

    /**
     * These ten methods each take the table and add nothing to it.
     */
    private static void reserveB(HashMap map) {}
    private static void reserveC(HashMap map) {}
    private static void reserveD(HashMap map) {}
    private static void reserveE(HashMap map) {}
    private static void reserveF(HashMap map) {}
    private static void reserveG(HashMap map) {}
    private static void reserveH(HashMap map) {}
    private static void reserveI(HashMap map) {}
    private static void reserveJ(HashMap map) {}
    private static void reserveK(HashMap map) {}

    // Entries are length-prefixed pairs: name, then its hash key in base 36.
    private static void parseEntries(HashMap map, String data) {
        int pos = 0;
        int len = data.length();
        while (true) {
            // Each length is a single char, so a name or key can be at most 65535 characters; the
            // length char is consumed before the text it counts.
            int nameLen = (int) data.charAt(pos++);
            String name = data.substring(pos, pos + nameLen);
            pos += name.length();
            int hashLen = (int) data.charAt(pos++);
            String hashKey = data.substring(pos, pos + hashLen);
            pos += hashKey.length();
            // Character.MAX_RADIX is 36, so digits 0-9 and a-z are accepted and a leading minus
            // sign gives a negative key, as signed digest values can be; for example the text "zz"
            // parses to 35*36+35 = 1295.
            BigInteger key = new BigInteger(hashKey, Character.MAX_RADIX);
            map.put(key, name);
            // The end check comes after an entry is read, so the loop always reads one entry
            // first; for an empty string the first charAt throws StringIndexOutOfBoundsException.
            if (pos >= len) {
                break;
            }
        }
    }

    /**
     * Accepts a plain class name, a "Lname;" form or an array form with leading brackets, and
     * replaces only the class part, keeping the brackets, the L and ; wrapper and the dot or slash
     * style of the input.
     */
    public static String remapTypeName(String source) {
        if (digest == null) {
            return source;
        }
        try {
            // For "[[I" the last bracket is at 1, so dimensions is 2 and baseType is "I"; with no
            // bracket lastIndexOf gives -1, so dimensions is 0 and baseType is the whole input.
            int lastBracket = source.lastIndexOf("[");
            int dimensions = lastBracket + 1;
            String baseType = source.substring(dimensions);
            // A single letter after brackets is a primitive array such as "[I", which is returned
            // unchanged without a lookup.
            if (dimensions > 0 && baseType.length() == 1) {
                return source;
            }

            boolean isObjectArray = false;
            // The wrapper is stripped here and restored later; it is also stripped when there are
            // no brackets, so "Lfoo;" is looked up as foo. An empty input throws at charAt(0) and
            // the catch below returns it.
            if (baseType.charAt(0) == 'L' && baseType.charAt(baseType.length() - 1) == ';') {
                isObjectArray = true;
                baseType = baseType.substring(1, baseType.length() - 1);
            }

            boolean hasDot = baseType.indexOf('.') > -1;
            // Keys use slash-separated names, so a dotted name is converted here and the mapped
            // result is converted back after the lookup.
            if (hasDot) {
                baseType = baseType.replace('.', '/');
            }

            // A type key is the internal name followed by one separator, while member keys put a
            // separator before the member name.
            String mapped = lookupMapping(baseType + separator);

            if (mapped == null) {
                return source;
            }

            if (hasDot) {
                mapped = mapped.replace('/', '.');
            }

            // Worked case: "[[Ljava.lang.String;" has dimensions 2, is stripped to
            // java.lang.String and looked up as java/lang/String plus separator; the mapped name,
            // with dots restored, is rebuilt as "[[L" + name + ";".
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < dimensions; i++) {
                result.append('[');
            }
            if (isObjectArray) {
                result.append('L');
            }
            result.append(mapped);
            if (isObjectArray) {
                result.append(';');
            }
            return result.toString();
        } catch (Throwable t) {
            return source;
        }
    }

    /**
     * Finds the replacement for a method by its name and parameter types, first on the declaring
     * class and then on its supertypes, and returns methodName when none match; the return type is
     * not part of the key.
     */
    public static String remapMethodName(String methodName, Class declaringClass, Class[] paramTypes) {
        if (digest == null || declaringClass == null) {
            return methodName;
        }
        try {
            String className = declaringClass.getName().replace('.', '/');
            // Key shape: separator, name, separator, then each parameter name followed by a
            // separator; with separator S, foo(String) gives SfooSjava/lang/StringS and a method
            // with no parameters gives SfooS.
            StringBuilder key = new StringBuilder();
            key.append(separator);
            key.append(methodName);
            key.append(separator);

            // A null or empty parameter array both give the no-parameter key.
            if (paramTypes != null && paramTypes.length > 0) {
                for (int i = 0; i < paramTypes.length; i++) {
                    Class param = paramTypes[i];
                    key.append(getMappedName(param));
                    key.append(separator);
                }
            }

            String keyStr = key.toString();
            // The declaring class name is prefixed here, and findInHierarchy reuses the same
            // suffix with each supertype name.
            String result = lookupMapping(className + keyStr);
            if (result != null) {
                return result;
            }

            result = findInHierarchy(declaringClass, keyStr);
            if (result == null) {
                return methodName;
            }
            return result;
        } catch (Throwable t) {
            return methodName;
        }
    }

    /**
     * Same two-step search as remapMethodName; the key is the class name, one separator and the
     * field name, so it differs from a no-parameter method key only by that key's trailing
     * separator.
     */
    public static String remapFieldName(Class declaringClass, String fieldName) {
        if (digest == null || declaringClass == null) {
            return fieldName;
        }
        try {
            String className = declaringClass.getName().replace('.', '/');
            StringBuilder key = new StringBuilder();
            key.append(separator);
            key.append(fieldName);
            String keyStr = key.toString();

            String result = lookupMapping(className + keyStr);
            if (result != null) {
                return result;
            }

            result = findInHierarchy(declaringClass, keyStr);
            if (result == null) {
                return fieldName;
            }
            return result;
        } catch (Throwable t) {
            return fieldName;
        }
    }

    // Looks up a key by its digest; misses are cached as "".
    private static String lookupMapping(String key) {
        // A null from the cache means the key has not been looked up yet; the stored "" literal
        // marks a known miss and is checked by identity below.
        String cached = (String) resolvedCache.get(key);
        if (cached == null && cached != "") {
            // reset discards anything left in the shared digest from an earlier use, so the hash
            // covers only this key.
            digest.reset();
            try {
                // With an unsupported charset nothing is fed in, so the result is the digest of
                // empty input.
                digest.update(key.getBytes(charsetName));
            } catch (UnsupportedEncodingException e) {
            }
            byte[] hash = digest.digest();
            // The digest bytes are read as a signed two's-complement number, so a hash whose first
            // byte has its top bit set gives a negative key; table keys from parseEntries have to
            // be these same signed values to match.
            BigInteger hashKey = new BigInteger(hash);
            String encoded = (String) hashToName.get(hashKey);
            if (encoded != null) {
                // Decoding hashes again with the same digest, which works because digest() has
                // already finished and returned this key's hash.
                cached = xorDecode(key, encoded);
                resolvedCache.put(key, cached);
            } else {
                resolvedCache.put(key, "");
            }
        }

        // Identity comparison works here because the miss marker put in the cache is this same ""
        // literal.
        if (cached == "") {
            return null;
        }
        return cached;
    }

    /**
     * Recovers the replacement name by XORing each char of encoded with a byte of the digest of
     * key plus salt, so the same encoded text decodes differently under each key.
     */
    private static String xorDecode(String key, String encoded) {
        digest.reset();
        byte[] keyBytes = null;
        try {
            keyBytes = (key + salt).getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        digest.update(keyBytes);
        byte[] hash = digest.digest();
        char[] chars = encoded.toCharArray();
        StringBuilder result = new StringBuilder(chars.length);
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            byte b = 0;
            // Both branches pick hash byte i modulo the hash length; with a 20-byte hash, char 25
            // uses byte 5.
            if (i < hash.length - 1) {
                b = hash[i];
            } else {
                b = hash[i % hash.length];
            }
            // Bytes are signed, so a negative byte sign-extends and also flips the char's high
            // eight bits; byte -1 turns 'a' (0x0061) into 0xFF9E, and XOR with the same byte again
            // restores the char.
            result.append((char) (c ^ b));
        }
        return result.toString();
    }

    /**
     * Tries each supertype name with the given key suffix in the order getHierarchyNames lists
     * them and returns the first hit, so an entry found earlier in the list wins; returns null
     * when none match. The class itself is not in the list.
     */
    private static String findInHierarchy(Class cls, String suffix) {
        ArrayList ancestors = getHierarchyNames(cls);
        int count = ancestors.size();
        for (int i = 0; i < count; i++) {
            String ancestorName = (String) ancestors.get(i);
            String result = lookupMapping(ancestorName + suffix);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Gives the name written into method keys for a parameter type: the classNames entry if
     * present, else the slash-separated Class.getName, which is "int" for int.class and
     * "[Ljava/lang/String;" for String[].
     */
    private static String getMappedName(Class cls) {
        if (classNames.containsKey(cls)) {
            return (String) classNames.get(cls);
        }
        return cls.getName().replace('.', '/');
    }

    /**
     * Returns the cached list for a class name or builds and caches it once; the list handed back
     * is the cached instance, which findInHierarchy only reads.
     */
    private static ArrayList getHierarchyNames(Class cls) {
        String className = cls.getName();
        ArrayList cached = (ArrayList) hierarchyCache.get(className);
        if (cached != null) {
            return cached;
        }

        ArrayList names = new ArrayList();
        // Used as a set keyed by Class, so an interface reached through several paths is listed
        // once.
        HashMap visited = new HashMap();
        collectSupertypes(cls, names, visited);
        hierarchyCache.put(className, names);
        return names;
    }

    /**
     * Depth-first: the superclass and its whole chain come first, each with its own interfaces
     * after its ancestors, then this class's interfaces. For C extends B implements I, with B
     * extending Object, the list is B, java/lang/Object, I.
     */
    private static void collectSupertypes(Class cls, ArrayList names, HashMap visited) {
        // Interfaces, primitives and Object give null here, which ends the superclass recursion.
        Class super1 = cls.getSuperclass();
        if (super1 != null && !visited.containsKey(super1)) {
            names.add(getInternalName(super1));
            visited.put(super1, super1);
            collectSupertypes(super1, names, visited);
        }

        Class[] interfaces = cls.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Class iface = interfaces[i];
            if (!visited.containsKey(iface)) {
                names.add(getInternalName(iface));
                visited.put(iface, iface);
                collectSupertypes(iface, names, visited);
            }
        }
    }

    /**
     * Only dots are replaced, so nested classes keep their $ and array names keep their brackets.
     */
    private static String getInternalName(Class cls) {
        return cls.getName().replace('.', '/');
    }

    // Decodes and caches an entry of encodedStrings.
    private static String decodeString(int index, int key) {
        // The slot is the low 16 bits of index XOR a fixed mask; once a slot is decoded, later
        // calls return the cached text whatever key they pass.
        index = (index ^ 0xffffd543) & 65535;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int cipherKey = 0;
            // The low byte of the first char selects a fixed offset from this table; every value
            // from 0 to 254 has a case, and 255 falls to the default.
            switch (chars[0] & 255) {
                case 0: cipherKey = 131; break;
                case 1: cipherKey = 104; break;
                case 2: cipherKey = 179; break;
                case 3: cipherKey = 125; break;
                case 4: cipherKey = 46; break;
                case 5: cipherKey = 101; break;
                case 6: cipherKey = 149; break;
                case 7: cipherKey = 58; break;
                case 8: cipherKey = 195; break;
                case 9: cipherKey = 40; break;
                case 10: cipherKey = 232; break;
                case 11: cipherKey = 217; break;
                case 12: cipherKey = 33; break;
                case 13: cipherKey = 158; break;
                case 14: cipherKey = 144; break;
                case 15: cipherKey = 213; break;
                case 16: cipherKey = 241; break;
                case 17: cipherKey = 24; break;
                case 18: cipherKey = 76; break;
                case 19: cipherKey = 102; break;
                case 20: cipherKey = 17; break;
                case 21: cipherKey = 216; break;
                case 22: cipherKey = 63; break;
                case 23: cipherKey = 233; break;
                case 24: cipherKey = 70; break;
                case 25: cipherKey = 197; break;
                case 26: cipherKey = 227; break;
                case 27: cipherKey = 78; break;
                case 28: cipherKey = 85; break;
                case 29: cipherKey = 57; break;
                case 30: cipherKey = 13; break;
                case 31: cipherKey = 237; break;
                case 32: cipherKey = 173; break;
                case 33: cipherKey = 214; break;
                case 34: cipherKey = 247; break;
                case 35: cipherKey = 94; break;
                case 36: cipherKey = 53; break;
                case 37: cipherKey = 242; break;
                case 38: cipherKey = 100; break;
                case 39: cipherKey = 5; break;
                case 40: cipherKey = 185; break;
                case 41: cipherKey = 9; break;
                case 42: cipherKey = 4; break;
                case 43: cipherKey = 206; break;
                case 44: cipherKey = 11; break;
                case 45: cipherKey = 88; break;
                case 46: cipherKey = 3; break;
                case 47: cipherKey = 105; break;
                case 48: cipherKey = 91; break;
                case 49: cipherKey = 128; break;
                case 50: cipherKey = 77; break;
                case 51: cipherKey = 121; break;
                case 52: cipherKey = 249; break;
                case 53: cipherKey = 178; break;
                case 54: cipherKey = 243; break;
                case 55: cipherKey = 255; break;
                case 56: cipherKey = 238; break;
                case 57: cipherKey = 194; break;
                case 58: cipherKey = 196; break;
                case 59: cipherKey = 170; break;
                case 60: cipherKey = 39; break;
                case 61: cipherKey = 8; break;
                case 62: cipherKey = 19; break;
                case 63: cipherKey = 138; break;
                case 64: cipherKey = 171; break;
                case 65: cipherKey = 244; break;
                case 66: cipherKey = 55; break;
                case 67: cipherKey = 118; break;
                case 68: cipherKey = 226; break;
                case 69: cipherKey = 189; break;
                case 70: cipherKey = 111; break;
                case 71: cipherKey = 136; break;
                case 72: cipherKey = 92; break;
                case 73: cipherKey = 168; break;
                case 74: cipherKey = 47; break;
                case 75: cipherKey = 43; break;
                case 76: cipherKey = 66; break;
                case 77: cipherKey = 161; break;
                case 78: cipherKey = 21; break;
                case 79: cipherKey = 204; break;
                case 80: cipherKey = 27; break;
                case 81: cipherKey = 12; break;
                case 82: cipherKey = 82; break;
                case 83: cipherKey = 50; break;
                case 84: cipherKey = 130; break;
                case 85: cipherKey = 240; break;
                case 86: cipherKey = 145; break;
                case 87: cipherKey = 18; break;
                case 88: cipherKey = 60; break;
                case 89: cipherKey = 116; break;
                case 90: cipherKey = 108; break;
                case 91: cipherKey = 110; break;
                case 92: cipherKey = 123; break;
                case 93: cipherKey = 156; break;
                case 94: cipherKey = 30; break;
                case 95: cipherKey = 106; break;
                case 96: cipherKey = 190; break;
                case 97: cipherKey = 199; break;
                case 98: cipherKey = 166; break;
                case 99: cipherKey = 35; break;
                case 100: cipherKey = 252; break;
                case 101: cipherKey = 146; break;
                case 102: cipherKey = 139; break;
                case 103: cipherKey = 34; break;
                case 104: cipherKey = 74; break;
                case 105: cipherKey = 72; break;
                case 106: cipherKey = 135; break;
                case 107: cipherKey = 86; break;
                case 108: cipherKey = 6; break;
                case 109: cipherKey = 41; break;
                case 110: cipherKey = 207; break;
                case 111: cipherKey = 201; break;
                case 112: cipherKey = 67; break;
                case 113: cipherKey = 126; break;
                case 114: cipherKey = 193; break;
                case 115: cipherKey = 160; break;
                case 116: cipherKey = 32; break;
                case 117: cipherKey = 210; break;
                case 118: cipherKey = 183; break;
                case 119: cipherKey = 203; break;
                case 120: cipherKey = 224; break;
                case 121: cipherKey = 150; break;
                case 122: cipherKey = 246; break;
                case 123: cipherKey = 95; break;
                case 124: cipherKey = 49; break;
                case 125: cipherKey = 112; break;
                case 126: cipherKey = 15; break;
                case 127: cipherKey = 68; break;
                case 128: cipherKey = 205; break;
                case 129: cipherKey = 23; break;
                case 130: cipherKey = 253; break;
                case 131: cipherKey = 127; break;
                case 132: cipherKey = 167; break;
                case 133: cipherKey = 134; break;
                case 134: cipherKey = 219; break;
                case 135: cipherKey = 133; break;
                case 136: cipherKey = 115; break;
                case 137: cipherKey = 222; break;
                case 138: cipherKey = 169; break;
                case 139: cipherKey = 230; break;
                case 140: cipherKey = 225; break;
                case 141: cipherKey = 120; break;
                case 142: cipherKey = 192; break;
                case 143: cipherKey = 162; break;
                case 144: cipherKey = 103; break;
                case 145: cipherKey = 69; break;
                case 146: cipherKey = 87; break;
                case 147: cipherKey = 254; break;
                case 148: cipherKey = 159; break;
                case 149: cipherKey = 25; break;
                case 150: cipherKey = 147; break;
                case 151: cipherKey = 71; break;
                case 152: cipherKey = 143; break;
                case 153: cipherKey = 239; break;
                case 154: cipherKey = 93; break;
                case 155: cipherKey = 202; break;
                case 156: cipherKey = 7; break;
                case 157: cipherKey = 132; break;
                case 158: cipherKey = 152; break;
                case 159: cipherKey = 0; break;
                case 160: cipherKey = 174; break;
                case 161: cipherKey = 220; break;
                case 162: cipherKey = 61; break;
                case 163: cipherKey = 211; break;
                case 164: cipherKey = 177; break;
                case 165: cipherKey = 28; break;
                case 166: cipherKey = 37; break;
                case 167: cipherKey = 218; break;
                case 168: cipherKey = 98; break;
                case 169: cipherKey = 208; break;
                case 170: cipherKey = 109; break;
                case 171: cipherKey = 1; break;
                case 172: cipherKey = 114; break;
                case 173: cipherKey = 51; break;
                case 174: cipherKey = 96; break;
                case 175: cipherKey = 212; break;
                case 176: cipherKey = 113; break;
                case 177: cipherKey = 191; break;
                case 178: cipherKey = 209; break;
                case 179: cipherKey = 99; break;
                case 180: cipherKey = 165; break;
                case 181: cipherKey = 221; break;
                case 182: cipherKey = 163; break;
                case 183: cipherKey = 2; break;
                case 184: cipherKey = 16; break;
                case 185: cipherKey = 181; break;
                case 186: cipherKey = 122; break;
                case 187: cipherKey = 182; break;
                case 188: cipherKey = 90; break;
                case 189: cipherKey = 141; break;
                case 190: cipherKey = 56; break;
                case 191: cipherKey = 236; break;
                case 192: cipherKey = 140; break;
                case 193: cipherKey = 54; break;
                case 194: cipherKey = 14; break;
                case 195: cipherKey = 38; break;
                case 196: cipherKey = 48; break;
                case 197: cipherKey = 10; break;
                case 198: cipherKey = 215; break;
                case 199: cipherKey = 65; break;
                case 200: cipherKey = 172; break;
                case 201: cipherKey = 84; break;
                case 202: cipherKey = 153; break;
                case 203: cipherKey = 124; break;
                case 204: cipherKey = 52; break;
                case 205: cipherKey = 107; break;
                case 206: cipherKey = 148; break;
                case 207: cipherKey = 186; break;
                case 208: cipherKey = 45; break;
                case 209: cipherKey = 229; break;
                case 210: cipherKey = 198; break;
                case 211: cipherKey = 235; break;
                case 212: cipherKey = 228; break;
                case 213: cipherKey = 200; break;
                case 214: cipherKey = 154; break;
                case 215: cipherKey = 164; break;
                case 216: cipherKey = 44; break;
                case 217: cipherKey = 231; break;
                case 218: cipherKey = 142; break;
                case 219: cipherKey = 79; break;
                case 220: cipherKey = 250; break;
                case 221: cipherKey = 20; break;
                case 222: cipherKey = 97; break;
                case 223: cipherKey = 188; break;
                case 224: cipherKey = 64; break;
                case 225: cipherKey = 29; break;
                case 226: cipherKey = 234; break;
                case 227: cipherKey = 80; break;
                case 228: cipherKey = 75; break;
                case 229: cipherKey = 180; break;
                case 230: cipherKey = 59; break;
                case 231: cipherKey = 42; break;
                case 232: cipherKey = 187; break;
                case 233: cipherKey = 31; break;
                case 234: cipherKey = 223; break;
                case 235: cipherKey = 137; break;
                case 236: cipherKey = 175; break;
                case 237: cipherKey = 248; break;
                case 238: cipherKey = 117; break;
                case 239: cipherKey = 22; break;
                case 240: cipherKey = 36; break;
                case 241: cipherKey = 157; break;
                case 242: cipherKey = 155; break;
                case 243: cipherKey = 83; break;
                case 244: cipherKey = 89; break;
                case 245: cipherKey = 129; break;
                case 246: cipherKey = 119; break;
                case 247: cipherKey = 26; break;
                case 248: cipherKey = 62; break;
                case 249: cipherKey = 184; break;
                case 250: cipherKey = 81; break;
                case 251: cipherKey = 151; break;
                case 252: cipherKey = 251; break;
                case 253: cipherKey = 245; break;
                case 254: cipherKey = 73; break;
                default: cipherKey = 176; break;
            }

            int offset = cipherKey;
            // The key's low byte seeds the even-position key and its second byte the odd-position
            // key, each reduced by the offset modulo 256; for a low byte of 10 and an offset of
            // 20, 10 - 20 = -10 becomes 246.
            int evenKey = (key & 255) - offset;
            if (evenKey < 0) {
                evenKey = evenKey + 256;
            }
            int oddKey = ((key & '\uffff') >>> 8) - offset;
            if (oddKey < 0) {
                oddKey = oddKey + 256;
            }

            // Each char is XORed with its lane key, then that key is rotated right by three within
            // eight bits and XORed with the char just decoded, so each output depends on all
            // earlier ones in its lane; for example key 0x01 rotates to 0x20.
            for (int i = 0; i < chars.length; i++) {
                int flag = i % 2;
                int pos = i;
                char current = chars[pos];
                if (flag == 0) {
                    chars[pos] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
                } else {
                    chars[pos] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
                }
            }
            // intern makes equal decoded texts share one String instance.
            decodedStrings[index] = (new String(chars)).intern();
        }
        return decodedStrings[index];
    }

}

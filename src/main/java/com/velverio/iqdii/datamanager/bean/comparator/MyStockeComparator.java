/*
 * Orders MyStock rows for a sortable list, choosing the compared field by a numeric sort ID and
 * the direction by a mode value, both fixed at construction. Sort ID 1 ranks codes by their first
 * letter and then by the rest of the code. IDs 6, 15 and 16 parse getXj, getZd and getZdf as
 * floats. ID 26 parses a size value with an optional B or M suffix. Each branch returns -1, 0 or a
 * positive number, and any sort ID or mode without a branch leaves the result at 0, so those rows
 * compare equal.
 */
package com.velverio.iqdii.datamanager.bean.comparator;

import com.velverio.iqdii.datamanager.bean.MyStock;

import java.util.Comparator;

//自选股 我的股票排序Comparator
public class MyStockeComparator implements Comparator<MyStock> {
    
    /**
     * Selects the compared field; only 1, 6, 15, 16 and 26 have branches, and any other value
     * makes every pair compare equal.
     */
    private int currentSortID;
    /**
     * Direction mode; only 1 and 2 are handled, and any other value yields 0 for every pair.
     */
    private int byASCOrDES;
    
    /**
     * Neither argument is checked, so an unsupported ID or mode is accepted and simply sorts
     * nothing.
     */
    public MyStockeComparator(int currentSortID , int byASCOrDES){
        this.currentSortID = currentSortID;
        this.byASCOrDES  = byASCOrDES;
    }

    @Override
    public int compare(MyStock v1, MyStock v2) {
        // Stays 0 whenever no branch below assigns it.
        int retRlt = 0;
        switch (currentSortID) {
            //1:名称
            case 1: {
                String str1 = v1.getCode();
                String str2 = v2.getCode();
                // Codes must be non-empty, or substring(0, 1) throws
                // StringIndexOutOfBoundsException.
                String s1 = str1.substring(0, 1);
                String s2 = str2.substring(0, 1);
                int one = 0;
                int two = 0;
                // Maps the first letter to a rank (E 20, B 19, A 18, N 17); any other letter keeps
                // rank 0 and sorts as the lowest group.
                if ("E".equals(s1)) {
                    one = 20;
                } else if ("B".equals(s1)) {
                    one = 19;
                } else if ("A".equals(s1)) {
                    one = 18;
                } else if ("N".equals(s1)) {
                    one = 17;
                }
                if ("E".equals(s2)) {
                    two = 20;
                } else if ("B".equals(s2)) {
                    two = 19;
                } else if ("A".equals(s2)) {
                    two = 18;
                }else if("N".equals(s2))
                {
                    two = 17;
                }

                // The part after the first letter breaks ties between codes in the same rank
                // group.
                String sz1 = str1.substring(1, str1.length());
                String sz2 = str2.substring(1, str2.length());

                // Mode 2 puts the higher rank first: for "E1" against "A1", one is 20 and two is
                // 18, so the result is -1 and the E code comes before the A code.
                if (2 == byASCOrDES) {
                    if (one < two) {
                        retRlt = 1;
                    } else {
                        if (one == two) {
                            
                            float fsz1 = 0;
                            float fsz2 = 0;
                            boolean bStartStr = true;
                            // Both remainders must parse as floats; if either fails, the pair
                            // falls back to the string comparison below for both.
                            try {
                                fsz1 = Float.valueOf(sz1);
                                fsz2 = Float.valueOf(sz2);
                            } catch (Exception e) {
                                bStartStr = false;
                            }
                            
                            if( bStartStr ) {
                                // Within the same group in mode 2, the larger number comes first,
                                // for example 600 before 300.
                                if (fsz1 < fsz2) {
                                    retRlt = 1;
                                } else {
                                    if (fsz1 == fsz2) {
                                        retRlt = 0;
                                    } else {
                                        retRlt = -1;
                                    }
                                }
                            } else {
                                // String.compareTo can return any magnitude, so its sign is
                                // reduced to -1, 0 or 1.
                                int retStr = sz1.compareTo(sz2);
                                if (retStr < 0) {
                                    retRlt = -1;
                                } else {
                                    if (retStr == 0) {
                                        retRlt = 0;
                                    } else {
                                        retRlt = 1;
                                    }
                                }
                            }
                        } else {
                            retRlt = -1;
                        }
                    }
                } else if(1 == byASCOrDES) {
                    // Mode 1 reverses the rank order, putting rank-0 codes first and E codes last.
                    if (one < two) {
                        retRlt = -1;
                    } else {
                        if (one == two) {
                            float fsz1 = 0;
                            float fsz2 = 0;
                            boolean bStartStr = true;
                            try {
                                fsz1 = Float.valueOf(sz1);
                                fsz2 = Float.valueOf(sz2);
                            } catch (Exception e) {
                                bStartStr = false;
                            }
                            
                            if( bStartStr ) {
                                if (fsz1 < fsz2) {
                                    retRlt = -1;
                                } else {
                                    if (fsz1 == fsz2) {
                                        retRlt = 0;
                                    } else {
                                        // Only the sign of a comparator result is used, so 11
                                        // orders the same as 1.
                                        retRlt = 11;
                                    }
                                }
                            } else {
                                int retStr = sz1.compareTo(sz2);
                                if (retStr < 0) {
                                    retRlt = 1;
                                } else {
                                    if (retStr == 0) {
                                        retRlt = 0;
                                    } else {
                                        retRlt = -1;
                                    }
                                }
                            }
                        } else {
                            retRlt = 1;
                        }
                    }
                }
                break;
            }
            //2:价格
            case 6: {
                // getXj must hold a parsable number for both rows, or Float.valueOf throws
                // NumberFormatException and the sort aborts.
                float fxj1 = Float.valueOf(v1.getXj());
                float fxj2 = Float.valueOf(v2.getXj());

                // Mode 1 puts the larger value first: for 12.5 against 9.8 the result is -1, so
                // 12.5 sorts ahead. Mode 2 puts the smaller value first.
                if (1 == byASCOrDES) {
                    if (fxj1 < fxj2) {
                        retRlt = 1;
                    } else {
                        if (fxj1 == fxj2) {
                            retRlt = 0;
                        } else {
                            // If either value is NaN, all three tests are false and the result
                            // stays 0.
                            if (fxj1 > fxj2) {
                                retRlt = -1;
                            }
                        }
                    }
                } else if (2 == byASCOrDES) {
                    if (fxj1 < fxj2) {
                        retRlt = -1;
                    } else {
                        if (fxj1 == fxj2) {
                            retRlt = 0;
                        } else {
                            if (fxj1 > fxj2) {
                                retRlt = 1;
                            }
                        }
                    }
                }
                break;
            }
            //3:涨跌
            case 15:{
                // Same ordering rules as the price branch, applied to getZd.
                float fzd1 = Float.valueOf(v1.getZd());
                float fzd2 = Float.valueOf(v2.getZd());

                if (1 == byASCOrDES) {
                    if (fzd1 < fzd2) {
                        retRlt = 1;
                    } else {
                        if (fzd1 == fzd2) {
                            retRlt = 0;
                        } else {
                            if (fzd1 > fzd2) {
                                retRlt = -1;
                            }
                        }
                    }
                } else if (2 == byASCOrDES) {
                    if (fzd1 < fzd2) {
                        retRlt = -1;
                    } else {
                        if (fzd1 == fzd2) {
                            retRlt = 0;
                        } else {
                            if (fzd1 > fzd2) {
                                retRlt = 1;
                            }
                        }
                    }
                }
                break;
                
            }
            //4:涨跌幅
            case 16: {
                // Same ordering rules, applied to getZdf.
                float f1 = Float.valueOf(v1.getZdf());
                float f2 = Float.valueOf(v2.getZdf());

                if (1 == byASCOrDES) {
                    if (f1 < f2) {
                        retRlt = 1;
                    } else {
                        if (f1 == f2) {
                            retRlt = 0;
                        } else {
                            if (f1 > f2) {
                                retRlt = -1;
                            }
                        }
                    }
                } else if (2 == byASCOrDES) {
                    if (f1 < f2) {
                        retRlt = -1;
                    } else {
                        if (f1 == f2) {
                            retRlt = 0;
                        } else {
                            if (f1 > f2) {
                                retRlt = 1;
                            }
                        }
                    }
                }
                break;
            }
            //5:总市值 26：是市值字段的id
            case 26:{
                 String  s1 =  v1.getSz();
                 String  s2 =  v2.getSz();
                 
                 // Codes starting with E or N compare getLt instead of getSz, which overwrites the
                 // values read just above.
                 if(v1.code.startsWith("E")||v1.code.startsWith("N")){
                     s1=v1.getLt();
                 }else{
                     s1=v1.getSz();
                 }
                 
                 if(v2.code.startsWith("E")||v2.code.startsWith("N")){
                     s2=v2.getLt();
                 }else{
                     s2=v2.getSz();
                 }
                 
                 float f1=0;
                 float f2=0;
                 
                 // A trailing B scales by 100000000 and M by 1000000, so "1.5B" becomes 150000000
                 // and "20M" becomes 20000000. Any other text must be a plain number.
                 if(s1.endsWith("B")){//亿
                    f1=Float.valueOf(s1.substring(0, s1.length()-1))*100000000;
                 }else if(s1.endsWith("M")){//百万
                     f1=Float.valueOf(s1.substring(0, s1.length()-1))*1000000;
                 }else{//元
                     f1=Float.valueOf(s1);
                 } 
                 
                 if(s2.endsWith("B")){//亿
                     f2=Float.valueOf(s2.substring(0, s2.length()-1))*100000000;
                 }else if(s2.endsWith("M")){//百万
                     f2=Float.valueOf(s2.substring(0, s2.length()-1))*1000000;
                 }else{//元
                     f2=Float.valueOf(s2);
                 } 
                 

                // Mode 1 puts larger scaled values first, and mode 2 puts smaller ones first.
                if (1 == byASCOrDES) {
                    if (f1 < f2) {
                        retRlt = 1;
                    } else {
                        if (f1 == f2) {
                            retRlt = 0;
                        } else {
                            if (f1 > f2) {
                                retRlt = -1;
                            }
                        }
                    }
                } else if (2 == byASCOrDES) {
                    if (f1 < f2) {
                        retRlt = -1;
                    } else {
                        if (f1 == f2) {
                            retRlt = 0;
                        } else {
                            if (f1 > f2) {
                                retRlt = 1;
                            }
                        }
                    }
                }
                break;
                
               
            }
            // Unhandled sort IDs leave 0. A stable sort such as Collections.sort then keeps the
            // incoming order.
            default:
                break;
        }
        return retRlt;

    }  
}

/*
 * Picks n distinct random integers from the inclusive range [min, max] by redrawing repeats, and
 * can also return them as decimal strings.
 */
package com.almefen.util;

public class RandomUtils {
	/*
	 * 获得一个范围内的指定个数且不重复的随机数
	 * */
	public static int[] randomCommon(int min, int max, int n) {
        // Returns null when the range holds fewer than n values; for example, min 1, max 3 and n 4
        // gives 4 > 3.
        if (n > (max - min + 1) || max < min) {
            return null;
        }
        int[] result = new int[n];
        int count = 0;      
        while(count < n) {
            // Scales Math.random() in [0,1) to 0..max-min and then shifts it by min; a value
            // already in result is dropped and drawn again.
            int num = (int)(Math.random() * (max - min + 1)) + min;
            boolean flag = true;
            for(int j = 0; j < count; j++) {
                if(num == result[j]) {
                    flag = false;
                    break;
                }
            }
            if(flag) {
                result[count] = num;
                count++;
            }
        }
        return result;
    } 
    
	public static String[] randomCommonStrArr(int min, int max, int n) {
		int[] nums = randomCommon(min, max, n);
		String[] nums2 = new String[nums.length];
		for (int i = 0; i < nums.length; i++) {
			nums2[i] = String.valueOf(nums[i]);
		}

		return nums2;
	} 
	
}
